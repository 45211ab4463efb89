package com.pelrorex.tryfits.common.data.RequestDatas;

import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.ResponseDatas.MessageModel;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.net.request.BaseRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The messages of one type, newest first; with read, marks them read first.
 */
public class MessageRequest extends BaseRequest<List<MessageModel>> {
    private final int type;
    private final boolean read;

    public MessageRequest(int type, boolean read) {
        this.type = type;
        this.read = read;
    }

    @Override
    protected Class<List<MessageModel>> getResultClass() {
        return null;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<List<MessageModel>>() {
        }.getType();
    }

    @Override
    public NetConfig.HttpMethod getMethod() {
        return read ? NetConfig.HttpMethod.PUT : NetConfig.HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        return "/messages/" + type + (read ? "/read" : "");
    }
}
