/*
 * Describes one fetch job by URL, key, priority, cache storage config and header list. Instances
 * come only from the nested Builder, because the constructor is private and copies the builder's
 * fields once at build time. Package-private getters expose the values, and nothing sets them
 * after construction.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.List;

class FetchRequest {
  private int priority;
  private String url;
  private String key;
  private CacheStorage config;
  private List<String> headers;

  private FetchRequest(Builder builder) {
    this.url = builder.url;
    this.key = builder.key;
    this.priority = builder.priority;
    this.config = builder.config;
    this.headers = builder.headers;
  }

  static Builder newBuilder() {
    return new Builder();
  }

  String getUrl() {
    return url;
  }

  int getPriority() {
    return priority;
  }

  CacheStorage getConfig() {
    return config;
  }

  String getKey() {
    return key;
  }

  List<String> getHeaders() {
    return headers;
  }

  /**
   * Fluent builder; every setter returns the same builder, so calls chain in any order and the
   * last call for a field wins.
   */
  static final class Builder {
    private String url;
    private String key;
    /**
     * Priority is 1 unless setPriority is called.
     */
    private int priority = 1;
    private CacheStorage config;
    private List<String> headers;

    private Builder() {

    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder setConfig(CacheStorage config) {
      this.config = (CacheStorage) ZeusTransformUtils.wrapperContextForParams(config, CacheStorage.class, "com.byted.rewardx");
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setHeaders(List<String> headers) {
      this.headers = (List<String>) ZeusTransformUtils.wrapperContextForParams(headers, List.class, "com.byted.rewardx");
      return this;
    }

    /**
     * Nothing is validated here; any unset url, key, config or headers stays null in the built
     * request.
     */
    public FetchRequest build() {
      return new FetchRequest(this);
    }

    public Builder setKey(String key) {
      this.key = key;
      return this;
    }
  }
}
