package com.tt.ug.reward.game;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;

import org.json.JSONObject;

/**
 * 配置中心：持有 init 时传入的 LuckyCatConfig 和 Application，其它模块通过它取配置、调宿主能力。
 */
public class LuckyCatConfigManager {

    private static final LuckyCatConfigManager INSTANCE = new LuckyCatConfigManager();

    private volatile Application application;
    private volatile LuckyCatConfig config;

    private LuckyCatConfigManager() {
    }

    public static LuckyCatConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, LuckyCatConfig config) {
        this.application = application;
        this.config = config;
    }

    public LuckyCatConfig getConfig() {
        return config;
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isDebug() {
        return config != null && config.isDebug();
    }

    // ---- pend: toast and red dot ----

    /** Shows text as a short toast on the main thread; a null context or empty text shows nothing. */
    public void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String message = text;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** Shows the title of content, with its subtitle on a second line, as a toast. */
    public void showToast(Context context, ToastContent content) {
        if (content == null) {
            return;
        }
        String text = content.getTitle();
        if (!TextUtils.isEmpty(content.getSubTitle())) {
            text = TextUtils.isEmpty(text) ? content.getSubTitle() : text + "\n" + content.getSubTitle();
        }
        showToast(context, text);
    }

    /** Hands red-dot data to the host's red-dot config; nothing happens before init or without one. */
    public void updateRedDot(String scene, JSONObject data) {
        LuckyCatConfig current = config;
        ILuckyCatRedDotConfig redDotConfig = current != null ? current.getRedDotConfig() : null;
        if (redDotConfig != null) {
            redDotConfig.updateRedDot(scene, data);
        }
    }
}
