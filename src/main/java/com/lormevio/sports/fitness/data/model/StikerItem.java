/*
 * Holds a sticker's two drawable resource ids, fixed at construction; StikerAdapter draws its rows
 * from the thumbnail id.
 */
package com.lormevio.sports.fitness.data.model;

/**
 * A sticker: the big drawable placed on the canvas and the thumbnail shown in the list.
 */
public class StikerItem {
    private final int bitmapResId;
    private final int thumbResId;

    public StikerItem(int bitmapResId, int thumbResId) {
        this.bitmapResId = bitmapResId;
        this.thumbResId = thumbResId;
    }

    public int getBitmapResId() {
        return bitmapResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }
}
