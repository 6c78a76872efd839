/*
 * Instances come only from the nested Builder. Each Builder setter stores one value and returns
 * the builder for chaining, and build copies all five values into a new SchemaModel. Values that
 * are never set keep Java defaults: a null url, pageType 0 and false for every flag.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * 打开页面的参数：url 或页面类型，以及标题栏、状态栏和编码选项。由 Builder 构建。
 */
public class SchemaModel {

    private String url;
    private int pageType;
    private boolean hideBar;
    private boolean hideStatusBar;
    private boolean needEncode;

    private SchemaModel() {
    }

    public String getUrl() {
        return url;
    }

    public int getPageType() {
        return pageType;
    }

    public boolean isHideBar() {
        return hideBar;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isNeedEncode() {
        return needEncode;
    }

    @Override
    public String toString() {
        // All five fields appear in the output, including a null url printed as "null".
        return "SchemaModel{url=" + url + ", pageType=" + pageType + ", hideBar=" + hideBar
                + ", hideStatusBar=" + hideStatusBar + ", needEncode=" + needEncode + "}";
    }

    /**
     * Holds the values until build is called. The same builder can build more than once, and each
     * call returns a new, independent model.
     */
    public static class Builder {

        private String url;
        private int pageType;
        private boolean hideBar;
        private boolean hideStatusBar;
        private boolean needEncode;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setHideBar(boolean hideBar) {
            this.hideBar = hideBar;
            return this;
        }

        public Builder setHideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder setNeedEncode(boolean needEncode) {
            this.needEncode = needEncode;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls do not change models already
         * built. For example, setUrl(a).build() followed by setUrl(b) still leaves the first
         * model's url as a.
         */
        public SchemaModel build() {
            SchemaModel model = new SchemaModel();
            model.url = url;
            model.pageType = pageType;
            model.hideBar = hideBar;
            model.hideStatusBar = hideStatusBar;
            model.needEncode = needEncode;
            return model;
        }
    }
}
