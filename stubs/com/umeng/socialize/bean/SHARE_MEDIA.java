// Stand-in for the share SDK's platform list (outside code, no registry serves it).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
