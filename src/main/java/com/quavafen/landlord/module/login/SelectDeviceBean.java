package com.quavafen.landlord.module.login;

import com.quavafen.landlord.business.net.bean.account.CheckManyUserDto;

import java.util.List;

/**
 * What the multi-account dialog needs: the accounts bound to one WeChat id, the WeChat nickname
 * and openid, and the check's code.
 */
public class SelectDeviceBean {

    private List<CheckManyUserDto.UserMessageDto> userMessageDtos;
    private String nickName;
    private String wxOpenid;
    private int code;

    public SelectDeviceBean(List<CheckManyUserDto.UserMessageDto> userMessageDtos, String nickName,
                            String wxOpenid, int code) {
        this.userMessageDtos = userMessageDtos;
        this.nickName = nickName;
        this.wxOpenid = wxOpenid;
        this.code = code;
    }

    public List<CheckManyUserDto.UserMessageDto> getUserMessageDtos() {
        return userMessageDtos;
    }

    public String getNickName() {
        return nickName;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public int getCode() {
        return code;
    }
}
