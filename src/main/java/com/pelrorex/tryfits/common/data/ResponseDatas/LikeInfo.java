/*
 * An immutable pair of a moment id and its row in the list, so a like result can update the right
 * item.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * The moment a like or unlike was for, and its row.
 */
public class LikeInfo {
    private final String id;
    private final int position;

    public LikeInfo(String id, int position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
