/*
 * Describes a GET request to /moments/{id} whose response is parsed as MomentModel, through the
 * BaseRequest hooks for method, URL and result class. getUrl reads the comment cursor fields each
 * time it is called, so setters called before the URL is built change the query.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.net.request.BaseRequest;
import com.pelrorex.tryfits.common.net.NetConfig;

public class ActionDetailRequest extends BaseRequest<MomentModel> {

    private String id;
    private String commentSinceId;
    private String commentMaxId;
    private String commentId;
    private Integer type;
    /**
     * Static and mutable, so a change applies to every instance's URL from then on.
     */
    public static int commentCount = 20;

    public static final int moment = 1;
    public static final int comment = 2;
    public static final int initAll = 3;

    public ActionDetailRequest(String id, Integer type) {
        this.id = id;
        this.type = type;
        // Starting as empty strings makes these query parameters appear empty rather than as
        // "null".
        this.commentSinceId = "";
        this.commentMaxId = "";
        this.commentId = "";

    }

    public String getCommentSinceId() {
        return commentSinceId;
    }

    public void setCommentSinceId(String commentSinceId) {
        this.commentSinceId = commentSinceId;
    }

    public String getCommentMaxId() {
        return commentMaxId;
    }

    public void setCommentMaxId(String commentMaxId) {
        this.commentMaxId = commentMaxId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        // Only this setter maps null to an empty string.
        if (commentId == null)
            this.commentId = "";
        else
            this.commentId = commentId;
    }

    @Override
    protected Class<MomentModel> getResultClass() {
        return MomentModel.class;
    }

    @Override
    public NetConfig.HttpMethod getMethod() {
        return NetConfig.HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        // With id "42", type 2 and the defaults this gives
        // "/moments/42?type=2&commentCount=20&commentSinceId=&commentMaxId=&commentId=".
        return String.format("/moments/%s?type=%d&commentCount=%d&commentSinceId=%s&commentMaxId=%s&commentId=%s", id, type, commentCount, commentSinceId, commentMaxId, commentId);
    }
}
