/*
 * Dispatcher factory whose invoke ignores all four arguments and returns the battery monitor's
 * isCharging result, built on the wrapped application context.
 */
package app.identity.util;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

final class MonitorFactoryA extends Dispatcher.Factory {
  @Override
  public Object invoke(int code, long value, String text, Object extra) throws Throwable {
    return BatteryMonitor.getInstance((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppHolder.getInstance().getApplicationContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx")).isCharging();
  }
}
