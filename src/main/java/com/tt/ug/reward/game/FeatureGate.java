/*
 * Decides whether ContainerHost and WebXWebView use the extension machinery. A GateChecker
 * installed with setInstance is consulted when GateCache is first initialized through isEnabled.
 * The result is then cached in a static field, so a checker set after that first call has no
 * effect.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class FeatureGate {
  public static volatile GateChecker instance;

  public FeatureGate() {
  }

  public static interface GateChecker {
    boolean check();
  }

  public static GateChecker getInstance() {
    return instance;
  }

  public static void setInstance(GateChecker gate) {
    gate = (GateChecker)ZeusTransformUtils.wrapperContextForParams(gate, GateChecker.class, "com.byted.rewardx");
    synchronized (FeatureGate.class) {
      instance = gate;
    }
  }

  public static class GateCache {
    public static boolean enabled;

    public GateCache() {
    }

    public static boolean isEnabledCached() {
      return enabled;
    }

    public static boolean checkEnabled() {
      return isEnabledCached();
    }

    // Read once on first use; enabled when no checker has been set.
    static {
      enabled = true;
      if (getInstance() != null) {
        synchronized (FeatureGate.class) {
          if (getInstance() != null) {
            enabled = getInstance().check();
          }
        }
      }
    }
  }

  public static boolean isEnabled() {
    return GateCache.checkEnabled();
  }
}
