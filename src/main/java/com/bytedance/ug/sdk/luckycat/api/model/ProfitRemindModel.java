/*
 * Mutable holder for the friend-page URL a profit-reminder popup opens; it is null until set.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 收益提醒弹窗数据。
 */
public class ProfitRemindModel {

    private String friendUrl;

    /** 点击后打开的好友页地址 */
    public String getFriendUrl() {
        return friendUrl;
    }

    public void setFriendUrl(String friendUrl) {
        this.friendUrl = friendUrl;
    }
}
