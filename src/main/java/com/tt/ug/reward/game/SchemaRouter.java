package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity;
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Schema 路由：opens SDK schemas ({@code <schemaPrefix>://<schemaHost>?url=..&page_type=..&hide_bar=..},
 * as UrlUtils.toSchema builds them) and web addresses in the SDK browser page, other schemas through
 * the system; and hands page results (task rewards, cpm) to the listeners the host registered.
 */
public class SchemaRouter {

    private static final String TAG = "SchemaRouter";

    /** page_type of the task page, and its page name in the page address */
    public static final int PAGE_TYPE_TASK = 2;
    public static final String PAGE_TASK = "task";

    /** page_type of the withdraw page, and its page name in the page address */
    public static final int PAGE_TYPE_WITHDRAW = 9;
    public static final String PAGE_WITHDRAW = "withdraw";

    private static final SchemaRouter INSTANCE = new SchemaRouter();

    private final List<ITaskRewardListener> taskRewardListeners = new CopyOnWriteArrayList<>();

    private volatile ICpmCallback cpmCallback;

    private SchemaRouter() {
    }

    public static SchemaRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens what the model describes: its url or page type, with its bar options. A model whose
     * url is itself a schema (not a web address) and that has no page type opens that schema.
     */
    public boolean openSchema(Context context, SchemaModel model) {
        if (model == null) {
            return false;
        }
        String url = model.getUrl();
        if (!TextUtils.isEmpty(url) && !isHttpUrl(url) && model.getPageType() <= 0) {
            return openSchema(context, url);
        }
        LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
        return openSchema(context, UrlUtils.toSchema(model, config.getSchemaPrefix(), config.getSchemaHost()));
    }

    /**
     * A web address opens in the browser page as it is; an SDK schema opens its url (or the page of
     * its page_type) with its options; any other schema is offered to the system. Returns whether a
     * page was started.
     */
    public boolean openSchema(Context context, String schema) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return false;
        }
        Uri uri = Uri.parse(schema);
        if (isHttpUrl(schema)) {
            return startBrowser(context, uri, null);
        }
        if (isSdkSchema(uri)) {
            String url = getPageUrl(uri);
            if (TextUtils.isEmpty(url)) {
                Logger.e(TAG, "openSchema: no page in " + schema);
                return false;
            }
            return startBrowser(context, Uri.parse(url), uri);
        }
        return startView(context, uri);
    }

    /** Tells every task-reward listener of a reward the page gave. */
    public void notifyTaskReward(TaskReward reward) {
        for (ITaskRewardListener listener : taskRewardListeners) {
            listener.onTaskReward(reward);
        }
    }

    /** A cpm value with its biz extra, for the host's cpm callback. */
    public void dispatch(int value, JSONObject bizExtra) {
        ICpmCallback callback = cpmCallback;
        if (callback == null) {
            Logger.d(TAG, "dispatch " + value + ": no cpm callback");
            return;
        }
        callback.onSuccess(value, bizExtra);
    }

    /** A cpm failure, for the host's cpm callback. */
    public void dispatch(int code, String msg) {
        ICpmCallback callback = cpmCallback;
        if (callback == null) {
            Logger.d(TAG, "dispatch " + code + " " + msg + ": no cpm callback");
            return;
        }
        callback.onFail(code, msg);
    }

    /** The reward result of an ad task, handed on like a page's cpm result. */
    public void sendResult(int value, JSONObject bizExtra) {
        dispatch(value, bizExtra);
    }

    public void sendResult(int code, String msg) {
        dispatch(code, msg);
    }

    public void addTaskRewardListener(ITaskRewardListener listener) {
        if (listener != null && !taskRewardListeners.contains(listener)) {
            taskRewardListeners.add(listener);
        }
    }

    public void removeTaskRewardListener(ITaskRewardListener listener) {
        taskRewardListeners.remove(listener);
    }

    /** The host's cpm callback; null removes it. */
    public void setCpmCallback(ICpmCallback callback) {
        cpmCallback = callback;
    }

    private static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static boolean isSdkSchema(Uri uri) {
        LuckyCatConfigManager config = LuckyCatConfigManager.getInstance();
        return TextUtils.equals(uri.getScheme(), config.getSchemaPrefix())
                && TextUtils.equals(uri.getHost(), config.getSchemaHost());
    }

    /**
     * The page of an SDK schema: its url parameter (encoded once more when the model asked for
     * it), else the page of its page_type.
     */
    public static String getPageUrl(Uri schema) {
        String url = schema.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("://")) {
                url = Uri.decode(url);
            }
            return url;
        }
        String pageType = schema.getQueryParameter("page_type");
        if (TextUtils.isEmpty(pageType)) {
            return null;
        }
        String page;
        try {
            page = pageName(Integer.parseInt(pageType));
        } catch (NumberFormatException e) {
            return null;
        }
        return page == null ? null : LuckyCatConfigManager.getInstance().getPageUrl(page);
    }

    private static String pageName(int pageType) {
        switch (pageType) {
            case PAGE_TYPE_TASK:
                return PAGE_TASK;
            case PAGE_TYPE_WITHDRAW:
                return PAGE_WITHDRAW;
            default:
                return null;
        }
    }

    /** Starts the browser page on url, with the page options of the url and of the schema. */
    private static boolean startBrowser(Context context, Uri url, Uri schema) {
        Intent intent = new Intent(context, LuckyCatBrowserActivity.class);
        intent.setData(url);
        BundleUtils.applyUri(intent, url);
        if (schema != null) {
            BundleUtils.applyUri(intent, schema);
        }
        return start(context, intent);
    }

    private static boolean startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Logger.e(TAG, "openSchema: nothing opens " + uri);
            return false;
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "openSchema: " + e.getMessage());
            return false;
        }
    }
}
