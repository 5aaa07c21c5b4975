package com.quavafen.landlord.business.net.bean.account;

/**
 * Answer of a login: the session token, and the outcome of the invite code a new account sent
 * (null when none applied).
 */
public class LoginResultBean {

    private int code;
    private String token;
    private CheckInviteResponse checkInviteResponse;

    public LoginResultBean() {
    }

    public LoginResultBean(int code, String token) {
        this.code = code;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CheckInviteResponse getCheckInviteResponse() {
        return checkInviteResponse;
    }

    public void setCheckInviteResponse(CheckInviteResponse checkInviteResponse) {
        this.checkInviteResponse = checkInviteResponse;
    }

    /**
     * code 1: the invite code was accepted; any other code: refused, with msg.
     */
    public static class CheckInviteResponse {

        private int code;
        private String msg;

        public CheckInviteResponse() {
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
