/*
 * Immutable description of an icon toast: the icon URL and type, the title, the subtitle and the
 * display time, all set once in the constructor.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 带图标的 toast 内容。
 */
public class ToastContent {

    private final String imageUrl;
    /**
     * A plain int with no range check, so the constructor accepts any value.
     */
    private final int imageType;
    private final String title;
    private final String subTitle;
    private final int displayTime;

    /**
     * @param imageUrl    图标地址，可为 null
     * @param imageType   图标类型
     * @param title       主标题
     * @param subTitle    副标题，可为 null
     * @param displayTime 展示时长
     */
    public ToastContent(String imageUrl, int imageType, String title, String subTitle, int displayTime) {
        this.imageUrl = imageUrl;
        this.imageType = imageType;
        this.title = title;
        this.subTitle = subTitle;
        this.displayTime = displayTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    @Override
    public String toString() {
        // imageUrl is left out of the printed form, so two toasts that differ only in their icon
        // URL print the same.
        return "ToastContent{title=" + title + ", subTitle=" + subTitle + ", imageType=" + imageType
                + ", displayTime=" + displayTime + "}";
    }
}
