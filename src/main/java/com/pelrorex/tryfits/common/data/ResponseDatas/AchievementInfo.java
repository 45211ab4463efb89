/*
 * A read-only holder of one won achievement; with private fields and no setters or constructor,
 * its values can only be set by reflection, as Gson does when parsing.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * An achievement the user has won, with the user's avatar and name.
 */
public class AchievementInfo {
    private String id;
    private String name;
    private String avatar;
    private String userName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }
}
