/*
 * Two read-only lists as the server sends them: the label tabs and the intros for the selected
 * label. Label is the one mutable part, so the selection can be moved on the client, and Intro
 * links to its courses only through its label text.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import java.util.List;

/**
 * The course labels, with the intros of the first label.
 */
public class CourseLabelAndIntro {
    private List<Label> lableList;
    private List<Intro> introList;

    public List<Label> getLableList() {
        return lableList;
    }

    public List<Intro> getIntroList() {
        return introList;
    }

    /**
     * A course label; select marks the one whose intros are shown.
     */
    public static class Label {
        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Changes just this label; keeping exactly one label selected is up to the caller, since
         * nothing here clears the others.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * A course series under a label; its own label names its courses.
     */
    public static class Intro {
        private String label;
        private String summary;
        private String cover;

        public String getLabel() {
            return label;
        }

        public String getSummary() {
            return summary;
        }

        public String getCover() {
            return cover;
        }
    }
}
