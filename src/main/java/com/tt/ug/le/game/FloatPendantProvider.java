/*
 * Holds one lazily created controller, a DefaultPendantController, and builds pendant views from
 * it. Both createPendantView overloads go through getInstance, so whichever runs first also
 * creates the controller. The page overload wraps its fixed page string in a PageProvider that
 * returns the same string on every call.
 */
package com.tt.ug.le.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

public class FloatPendantProvider {
    private static FloatPendantController instance;

    /**
     * 创建悬浮窗组件
     */
    public static IFloatPendantView createPendantView(Context host, String page) {
        Context context = (Context)ZeusTransformUtils.wrapperContextForParams(host, Context.class, "com.byted.rewardx");
        return getInstance().createFloatView(context, new PageProvider() {
            @Override
            public String getPage() {
                return page;
            }
        });
    }

    public static IFloatPendantView createPendantView(Context host, PageProvider pageProvider) {
        Context context = (Context)ZeusTransformUtils.wrapperContextForParams(host, Context.class, "com.byted.rewardx");
        PageProvider provider = (PageProvider)ZeusTransformUtils.wrapperContextForParams(pageProvider, PageProvider.class, "com.byted.rewardx");
        return getInstance().createFloatView(context, provider);
    }

    public static FloatPendantController getInstance() {
        if (instance == null) {
            synchronized (FloatPendantProvider.class) {
                // The check is repeated inside the class lock, so two threads racing on the first
                // call still create only one controller.
                if (instance == null) {
                    instance = new DefaultPendantController();
                }
            }
        }
        return instance;
    }
}
