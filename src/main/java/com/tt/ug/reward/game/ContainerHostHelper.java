/*
 * Static shortcut that gets a container of the given type through the host's newContainer, so any
 * newContainer delegates on the host apply.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ContainerHostHelper {
  public static <T extends Container> T resolveContainer(ContainerHost host, Context context, Class<T> kClass) {
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return host.newContainer(context, kClass);
  }

  public ContainerHostHelper() {
  }
}
