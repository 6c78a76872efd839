// Stand-in for the offline-package server's answer envelope (com.bytedance.geckox).
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

public class Response<T> {
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;
}
