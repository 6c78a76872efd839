package com.bytedance.pangrowth.reward;

import java.util.Map;

/**
 * App settings the host app gives with the red-package config.
 */
public interface IAppConfig {
    /** Extra switches, keyed by the names in AppConfigConstants; may be null. */
    Map<String, Object> getExtraConfig();
}
