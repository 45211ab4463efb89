package com.pelrorex.tryfits.common.data.RequestDatas;

import com.google.gson.JsonObject;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.net.request.BaseRequest;

/**
 * Binds a social account (channel 7 is WeChat) to the user, renewing its login: sent as its own
 * JSON body.
 */
public class SNSBindRequest extends BaseRequest<JsonObject> {
    private String accessToken;
    private int channel;
    private String openId;
    private String name;
    private String avatar;
    private String expireTime;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    protected Class<JsonObject> getResultClass() {
        return JsonObject.class;
    }

    @Override
    public NetConfig.HttpMethod getMethod() {
        return NetConfig.HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return "/account/sns";
    }

    @Override
    public Object getBody() {
        return this;
    }
}
