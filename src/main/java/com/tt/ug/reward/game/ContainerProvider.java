/*
 * Creation contract implemented by ContainerHostDelegate: typed containers, plus web-view hosts
 * with or without options.
 */
package com.tt.ug.reward.game;

import android.content.Context;

public interface ContainerProvider extends Service2 {
  @Override
  <T extends Container> T create(Context context, Class<T> containerType);

  ExtendableWebViewHost createView(Context context);

  ExtendableWebViewHost createView(Context context, ContainerOptions options);
}
