package com.tt.ug.reward.game;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    /** 宿主的 app key，没有应用配置时为 null */
    public String getAppKey() {
        ILuckyCatAppConfig appConfig = config != null ? config.getAppConfig() : null;
        return appConfig != null ? appConfig.getAppKey() : null;
    }

    /** 宿主的渠道，没有应用配置时为 null */
    public String getChannel() {
        ILuckyCatAppConfig appConfig = config != null ? config.getAppConfig() : null;
        return appConfig != null ? appConfig.getChannel() : null;
    }

    /** 是否预创建浏览器 WebView */
    public boolean isEnabled() {
        ILuckyCatWebviewConfig webviewConfig = config != null ? config.getWebviewConfig() : null;
        return webviewConfig != null && webviewConfig.isPrecreateEnabled();
    }

    /** 由宿主弹 toast；宿主没给 UI 配置时用系统 Toast */
    public void showToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        ILuckyCatUIConfig uiConfig = config != null ? config.getUIConfig() : null;
        if (uiConfig != null) {
            uiConfig.showToast(context, msg);
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 先显示 placeholder，再在后台下载 url 的图片，下好后显示在 imageView 上 */
    public void loadImage(final String url, final ImageView imageView, Drawable placeholder) {
        if (imageView == null) {
            return;
        }
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(IMAGE_TIMEOUT_MS);
                    connection.setReadTimeout(IMAGE_TIMEOUT_MS);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.d("LuckyCatConfigManager", "load image failed: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static final int IMAGE_TIMEOUT_MS = 15000;

    /** 任务事件（如 custom_task_complete），作为埋点发出 */
    public void onTaskEvent(String event) {
        sendEvent(event, new JSONObject());
    }
}
