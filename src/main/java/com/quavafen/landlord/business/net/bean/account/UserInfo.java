package com.quavafen.landlord.business.net.bean.account;

/**
 * The user as the server reports it; login is false when the request's token is not a live
 * session. coin is the 现金豆 balance (10000 = 1 元).
 */
public class UserInfo {

    private boolean login;
    private long userId;
    private String nickName;
    private String avatarUrl;
    private long coin;

    public UserInfo() {
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
