/*
 * Static entry point for a reward SDK. init stores the Application and RewardConfig, starts
 * RedPackageManager and looks up a LuckyCatInnerService through ServiceManager. Most methods first
 * compare erd.d() with erc.INCLUDE_STATUS. On a match they forward to that service or to
 * RedPackageManager; otherwise they log an error and return a fallback such as -1, false, null or
 * an EmptyPendantLayout. init must run before any method that uses sLuckyCatService, because the
 * field stays null until then. The DpInitState flags, login and the red-dot calls skip the status
 * check and delegate directly.
 */
package com.bytedance.pangrowth.reward;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangle.wrapper.PluginFragmentActivityWrapper;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.pangrowth.reward.utils.Logger;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.tt.ug.le.game.DpInitState;
import com.tt.ug.le.game.RedPackageManager;
import com.tt.ug.le.game.PendantLayout;
import com.tt.ug.le.game.FloatPendantLayout;
import com.tt.ug.le.game.EmptyPendantLayout;
import com.tt.ug.le.game.erc;
import com.tt.ug.le.game.erd;
import com.tt.ug.le.game.esc;

import java.util.Map;

public class RedPackageSDK {
    private static final String TAG = "RedPackageSDK";
    /**
     * Assigned only in init and read only by the methods that pass the status check.
     */
    private static LuckyCatInnerService sLuckyCatService;
    private static RewardConfig sConfig;
    private static Application sContext;

    public static void init(Application context, RewardConfig config) {
        // The context is rewrapped by ZeusTransformUtils for "com.byted.rewardx" before it is
        // stored, so sContext and RedPackageManager both receive the wrapped object rather than
        // the caller's.
        context = (Application) ZeusTransformUtils.wrapperContextForParams((Application) context, Application.class, "com.byted.rewardx");
        sConfig = config;
        sContext = context;
        // RedPackageManager is initialised before the service lookup on the next line.
        RedPackageManager.getInstance().init(context, sConfig);
        sLuckyCatService = (LuckyCatInnerService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(LuckyCatInnerService.class), LuckyCatInnerService.class, "com.byted.rewardx");
    }

    public static void onAccountRefresh(boolean isLogin, boolean isNewUser) {
        // A logged-out refresh always clears the service's new-user flag, whatever isNewUser says.
        if (erd.d() == erc.INCLUDE_STATUS) {
            sLuckyCatService.onAccountRefresh(isLogin);
            if (isLogin) {
                sLuckyCatService.setIsNewUser(isNewUser);
            } else {
                sLuckyCatService.setIsNewUser(false);
            }
        } else {
            Logger.e(TAG, "onAccountRefresh error");
        }
    }

    public static PendantLayout createPendantView(Context context, String entrance) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // If the context is a PluginFragmentActivityWrapper, its mOriginActivity is used to build
        // the layout. If that field is null, the wrapped context is kept.
        if (ZeusTransformUtils.instanceOf(context, PluginFragmentActivityWrapper.class)) {
            PluginFragmentActivityWrapper fragmentActivity = (PluginFragmentActivityWrapper) ZeusTransformUtils.preCheckCast(context, PluginFragmentActivityWrapper.class, "com.byted.rewardx");
            FragmentActivity mainContext = fragmentActivity.mOriginActivity;
            if (mainContext != null) {
                context = mainContext;
            }
        }
        // A visible FloatPendantLayout is created and shown for the entrance only under
        // INCLUDE_STATUS. Otherwise callers still get a non-null EmptyPendantLayout, so they never
        // need a null check.
        if (erd.d() == erc.INCLUDE_STATUS) {
            FloatPendantLayout pendantLayout = new FloatPendantLayout(context);
            pendantLayout.showPendant(entrance);
            return pendantLayout;
        } else {
            return new EmptyPendantLayout(context);
        }
    }

    public static void applyAccount(PangrowthAccount account) {
        if (erd.d() == erc.INCLUDE_STATUS) {
            RedPackageManager.getInstance().applyAccount(account);
        } else {
            Logger.e(TAG, "applyAccount error");
        }
        // Runs in both branches, so esc.a is called with "login" even when the account was not
        // applied.
        esc.a(null, null, "login");
    }

    public static void start(final String entrance) {
        if (erd.d() == erc.INCLUDE_STATUS) {
            sLuckyCatService.startPendantView(entrance);
        } else {
            Logger.e(TAG, "start error");
        }
    }

    public static void stop(final String entrance) {
        if (erd.d() == erc.INCLUDE_STATUS) {
            sLuckyCatService.stopPendantView(entrance);
        } else {
            Logger.e(TAG, "stop error");
        }
    }

    /**
     * Not gated on erd.d(). The flag is kept in DpInitState and read back by
     * getIsPangrowthInitInnerDp.
     */
    public static void setInnerDpInitSuccess(final boolean success) {
        DpInitState.getInstance().setInnerDpInitSuccess(success);
    }

    public static int getArticleNotifyDuration() {
        if (erd.d() == erc.INCLUDE_STATUS) {
            return sLuckyCatService.getArticleNotifyDuration();
        }
        Logger.e(TAG, "getArticleNotifyDuration error");
        // -1 is the fallback when the status check fails; getVideoNotifyDuration returns the same
        // value.
        return -1;
    }

    public static int getVideoNotifyDuration() {
        if (erd.d() == erc.INCLUDE_STATUS) {
            return sLuckyCatService.getVideoNotifyDuration();
        }
        Logger.e(TAG, "getVideoNotifyDuration error");
        return -1;
    }

    public static boolean isTaskDone() {
        if (erd.d() == erc.INCLUDE_STATUS) {
            return sLuckyCatService.isTaskDone();
        }
        Logger.e(TAG, "isTaskDone error");
        return false;
    }

    public static ITaskTabFragment getFragment() {
        if (erd.d() == erc.INCLUDE_STATUS) {
            return sLuckyCatService.getTaskTabFragment();
        }
        Logger.e(TAG, " getFragment error");
        // Callers must handle null whenever the status is not INCLUDE_STATUS.
        return null;
    }

    public static boolean getIsPangrowthInitInnerDp() {
        return DpInitState.getInstance().isInnerDpInitSuccess();
    }

    public static void setInitEmpower(boolean result) {
        DpInitState.getInstance().setInitEmpower(result);
    }

    public static void login(Context context, Map<String, String> params, IRedLoginCallback callback) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // Params and callback pass through the same ZeusTransformUtils wrapper as the context
        // before they reach the account service's login.
        params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewardx");
        callback = (IRedLoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, IRedLoginCallback.class, "com.byted.rewardx");
        RedPackageManager.getInstance().getAccountService().login(context, params, callback);
    }

    /**
     * Returns null until init has run.
     */
    public static RewardConfig getConfig() {
        return sConfig;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void registerRedDotListener(ILuckyCatRedDotConfig redDotInnerConfig) {
        redDotInnerConfig = (ILuckyCatRedDotConfig) ZeusTransformUtils.wrapperContextForParams(redDotInnerConfig, ILuckyCatRedDotConfig.class, "com.byted.rewardx");
        RedPackageManager.getInstance().registerRedDotListener(redDotInnerConfig);
    }

    public static void unregisterRedDotListener(ILuckyCatRedDotConfig redDotInnerConfig) {
        // The listener is wrapped the same way as in registerRedDotListener before it is handed to
        // RedPackageManager.
        redDotInnerConfig = (ILuckyCatRedDotConfig) ZeusTransformUtils.wrapperContextForParams(redDotInnerConfig, ILuckyCatRedDotConfig.class, "com.byted.rewardx");
        RedPackageManager.getInstance().unregisterRedDotListener(redDotInnerConfig);
    }
}
