/*
 * A mutable message record with public fields; createTime is a long and type an int.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * A message of the notification center: type 0 interaction, 1 comment, 2 system.
 */
public class MessageModel {
    public String id;
    public int type;
    public String userName;
    public String content;
    public long createTime;
}
