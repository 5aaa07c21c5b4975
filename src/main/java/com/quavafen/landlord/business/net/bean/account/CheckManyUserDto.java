/*
 * Holds the data of the check-many-user answer. The JSON parser fills it through the no-argument
 * constructors and the setters.
 */
package com.quavafen.landlord.business.net.bean.account;

import java.util.List;

/**
 * Accounts held by one WeChat openid. code 0: none yet, 1: one, 2: several (pick one by its
 * changeToken).
 */
public class CheckManyUserDto {

    private int code;
    /**
     * Stays null when the answer lacks the list.
     */
    private List<UserMessageDto> userMessageDtos;

    public CheckManyUserDto() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UserMessageDto> getUserMessageDtos() {
        return userMessageDtos;
    }

    public void setUserMessageDtos(List<UserMessageDto> userMessageDtos) {
        this.userMessageDtos = userMessageDtos;
    }

    /**
     * Static, so the parser can create entries without an outer instance; there is one entry per
     * account of the openid.
     */
    public static class UserMessageDto {

        /**
         * Long ids and balances hold values beyond the int range; unset ones read 0.
         */
        private long userId;
        private String nickName;
        private String deviceName;
        private long coin;
        private String changeToken;

        public UserMessageDto() {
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

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public String getChangeToken() {
            return changeToken;
        }

        public void setChangeToken(String changeToken) {
            this.changeToken = changeToken;
        }
    }
}
