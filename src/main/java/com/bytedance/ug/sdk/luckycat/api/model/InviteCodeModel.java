/*
 * Mutable holder for the schema an invite-code popup opens; it is null until setSchema is called.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 邀请码弹窗数据。
 */
public class InviteCodeModel {

    private String schema;

    /** 点击后打开的 schema */
    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
