/*
 * Plain mutable holder for a signed-in user's id, name, token and avatar URL, with no validation;
 * AccountCallback.saveUser receives it. Every field stays null until it is set.
 */
package com.obdera.model;

public class UserInfo {
    private String userId;
    private String userName;
    private String token;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
