/*
 * A feed row of a moment with public fields that adapters may read directly; type is an Integer
 * and so may be null, and only the like state has logic, in setLiked.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * A moment as the feeds list it: its author, text, picture, type (1 a post whose text can be
 * edited), likes and comments, whether the user liked it and whether it is the user's own.
 */
public class MomentInfo {
    public String id;
    public String name;
    public String avatarUrl;
    public String content;
    public String img;
    public Integer type;
    public int likeCount;
    public boolean liked;
    public int commentCount;
    public boolean self;

    public String getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * Sets the like state, counting the change.
     */
    public void setLiked(boolean liked) {
        // Only a real change counts: with likeCount 5 and liked false, setLiked(true) gives 6, and
        // a second setLiked(true) still leaves 6.
        if (this.liked != liked) {
            likeCount += liked ? 1 : -1;
            this.liked = liked;
        }
    }
}
