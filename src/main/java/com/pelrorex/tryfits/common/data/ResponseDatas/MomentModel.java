/*
 * The full moment for the detail screen: the author, text and picture, the training's title,
 * feedback and totals, and its comments with their total count. It is Parcelable so it can be
 * passed in an Intent; writeToParcel and CREATOR must handle the same fields in the same order,
 * with the comments written as a count followed by four fields for each.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment: a user's post about a finished training, with a page of its comments.
 */
public class MomentModel implements Parcelable {
    private String id;
    private String avatarUrl;
    private String name;
    private long createTime;
    private String content;
    private String img;
    private String title;
    private String feedback;
    private int totalDuration;
    private int totalCalorie;
    private int totalTimes;
    private int commentTotal;
    /**
     * Starts as an empty list, which createFromParcel relies on: it adds the comments it reads to
     * this list instead of making a new one.
     */
    private List<Comment> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * @return milliseconds since the epoch
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getFeedback() {
        return feedback;
    }

    /**
     * @return seconds
     */
    public int getTotalDuration() {
        return totalDuration;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    /**
     * The server's total, which can be larger than getComments().size() when only a page of
     * comments was sent.
     */
    public int getCommentTotal() {
        return commentTotal;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * It has no Parcelable of its own, so MomentModel writes and reads its four fields inline.
     */
    public static class Comment {
        private String id;
        private String userName;
        private String content;
        private long createTime;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the format: createFromParcel reads in exactly this order, so
     * any field added or moved here must change there too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(avatarUrl);
        dest.writeString(name);
        dest.writeLong(createTime);
        dest.writeString(content);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(feedback);
        dest.writeInt(totalDuration);
        dest.writeInt(totalCalorie);
        dest.writeInt(totalTimes);
        dest.writeInt(commentTotal);
        // The count goes first so the reader knows how many comment groups follow; an empty list
        // writes just 0.
        dest.writeInt(comments.size());
        for (Comment comment : comments) {
            dest.writeString(comment.id);
            dest.writeString(comment.userName);
            dest.writeString(comment.content);
            dest.writeLong(comment.createTime);
        }
    }

    /**
     * Rebuilds a moment from what writeToParcel wrote, setting the private fields directly, which
     * it can do because it is nested in the class.
     */
    public static final Creator<MomentModel> CREATOR = new Creator<MomentModel>() {
        @Override
        public MomentModel createFromParcel(Parcel in) {
            MomentModel model = new MomentModel();
            model.id = in.readString();
            model.avatarUrl = in.readString();
            model.name = in.readString();
            model.createTime = in.readLong();
            model.content = in.readString();
            model.img = in.readString();
            model.title = in.readString();
            model.feedback = in.readString();
            model.totalDuration = in.readInt();
            model.totalCalorie = in.readInt();
            model.totalTimes = in.readInt();
            model.commentTotal = in.readInt();
            // Counts down from the written size: with 3 comments the loop runs for i = 3, 2 and 1,
            // and with 0 it does not run, so the list stays empty.
            for (int i = in.readInt(); i > 0; i--) {
                Comment comment = new Comment();
                comment.id = in.readString();
                comment.userName = in.readString();
                comment.content = in.readString();
                comment.createTime = in.readLong();
                model.comments.add(comment);
            }
            return model;
        }

        @Override
        public MomentModel[] newArray(int size) {
            return new MomentModel[size];
        }
    };
}
