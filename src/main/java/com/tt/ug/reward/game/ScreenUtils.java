package com.tt.ug.reward.game;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Field;

/**
 * Display and color helpers. Screen metrics are cached in static fields on first use, and -1 marks
 * a value that has not been read yet.
 */
public final class ScreenUtils {

    /**
     * Every field starts at -1. metricsMissing treats any negative value as unread, and
     * statusBarHeight is treated as unread while it is 0 or less.
     */
    private static float density = -1f;
    private static int densityDpi = -1;
    private static float scaledDensity = -1f;
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static int statusBarHeight = -1;
    private static int fixedValue = -1;

    /**
     * Stays true until the first read has filled all five metrics, so one missing value causes all
     * of them to be read again.
     */
    private static boolean metricsMissing() {
        return density < 0
                || densityDpi < 0
                || scaledDensity < 0
                || screenWidth < 0
                || screenHeight < 0;
    }

    /**
     * Reads the display metrics once per process, then on every call swaps width and height to
     * match the current orientation. A null context leaves the cache untouched.
     */
    private static void updateMetrics(Context context) {

        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");

        if (null == context) {
            return;
        }

        // Metrics are read only while some are missing. Later calls reuse the cached values and
        // only fix the orientation, so later density changes are not picked up.
        if (metricsMissing()) {
            DisplayMetrics metrics = ZeusTransformUtils.getResources(context,"com.byted.rewardx").getDisplayMetrics();
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            scaledDensity = metrics.scaledDensity;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        // swap width and height so that they match the current orientation:
        // in portrait the width is the short side, otherwise the width is the long side
        if (null != ZeusTransformUtils.getResources(context,"com.byted.rewardx") && null != ZeusTransformUtils.getResources(context,"com.byted.rewardx").getConfiguration()) {
            if (ZeusTransformUtils.getResources(context,"com.byted.rewardx").getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    int width = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = width;
                }
            } else {
                if (screenWidth < screenHeight) {
                    int width = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = width;
                }
            }
        }
    }

    /**
     * convert {@param dpValue} from 'dp' unit to 'px' unit as int type in application
     *
     * @param dpValue original value which type was 'dp'
     * @return corresponding value as type 'px'
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources
                .getSystem()
                .getDisplayMetrics()
                .density;
        // Uses system resources rather than a context and ignores the cache. Adding 0.5 before
        // truncating rounds non-negative values to the nearest int, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * convert {@param pxValue} from 'px' unit to 'dp' unit as int type in application
     *
     * @param pxValue original value which type was 'px'
     * @return corresponding value as type 'dp'
     */
    public static int px2dp(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // A zero density would divide by zero, so the value falls back to 1 and the input comes
        // back only rounded.
        if (scale == 0.0f) {
            scale = 1.0f;
        }
        // For example, 28px at density 2.75 gives 10.18 + 0.5, truncated to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * convert {@param spValue} from 'sp' unit to 'px' unit as int type in application
     *
     * @param spValue original value which type was 'sp'
     * @return corresponding value as type 'px'
     */
    public static int sp2px(float spValue) {
        final float scale = Resources
                .getSystem()
                .getDisplayMetrics()
                .scaledDensity;
        // sp uses scaledDensity, which includes the user's font scale, so the result can differ
        // from dp2px for the same number.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * convert {@param pxValue} from 'px' unit to 'sp' unit as int type in application
     *
     * @param pxValue original value which type was 'px'
     * @return corresponding value as type 'sp'
     */
    public static int px2sp(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        if (scale == 0.0f) {
            scale = 1.0f;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");
        updateMetrics(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");
        updateMetrics(context);
        return screenHeight;
    }

    public static int getShortSide(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");
        updateMetrics(context);
        // Relies on updateMetrics having already matched the orientation, so in portrait the
        // cached width is the short side.
        if (ZeusTransformUtils.getResources(context,"com.byted.rewardx").getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return screenWidth;
        } else {
            return screenHeight;
        }
    }

    public static int getLongSide(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");

        updateMetrics(context);
        if (ZeusTransformUtils.getResources(context,"com.byted.rewardx").getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return screenHeight;
        } else {
            return screenWidth;
        }
    }

    public static float getDensity(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");

        updateMetrics(context);
        return density;
    }

    public static float getScaledDensity(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");

        updateMetrics(context);
        return scaledDensity;
    }

    public static int getDensityDpi(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");

        updateMetrics(context);
        return densityDpi;
    }

    public static void setViewVisibility(View view, int visibility) {
        // A null view, or one already showing the requested visibility, is left alone.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        // Values other than VISIBLE, GONE or INVISIBLE are ignored without error.
        if (isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE
                || visibility == View.GONE
                || visibility == View.INVISIBLE;
    }

    public static int getStatusBarHeight(Context context) {
        
        Context targetContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");

        // The cache is checked before the context, so once a height is known even a null context
        // returns it. A result of 0 is stored but not treated as cached, so the lookup runs again
        // next time.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        
        if (targetContext == null) {
            return 0;
        }
        
        int result = 0;
        // get status bar height from android system resource first
        int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(targetContext,"com.byted.rewardx"), "status_bar_height", "dimen", "android","com.byted.rewardx");
        if (resourceId > 0) {
            result = ZeusTransformUtils.getResources(targetContext,"com.byted.rewardx").getDimensionPixelSize(resourceId);
        }
        // Fallback reads the id from the internal R$dimen class by reflection. Any failure is
        // swallowed and leaves the result at 0.
        if (result <= 0) {
            // fall back to reading the internal dimen id via reflection
            try {
                Class<?> c = ZeusTransformUtils.forName("com.android.internal.R$dimen","com.byted.rewardx");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                result = ZeusTransformUtils.getResources(targetContext,"com.byted.rewardx").getDimensionPixelSize(x);
            } catch (Throwable e) {

            }
        }
        statusBarHeight = result;
        return result;
    }

    public static void disableLongClick(WebView webView) {
        if (webView == null) {
            return;
        }
        // The listener consumes every long click by returning true, so the view's default
        // long-press handling never runs.
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     *
     * @param color hex color string; a nine-character value is read as "#RRGGBBAA"
     * @return if param is empty, return white color
     */
    public static int toColorInt(String color) {
        // Null or empty input gives opaque white.
        if (TextUtils.isEmpty(color)) {
            return 0xffffffff;
        }

        // Color.parseColor reads nine-character strings as #AARRGGBB and throws
        // IllegalArgumentException on formats it rejects, which is not caught here.
        int result = Color.parseColor(color);
        if (color.length() == 9) {
            // Rotating right by 8 bits moves the trailing byte into the alpha slot: "#11223344"
            // parses to 0x11223344 and becomes 0x44000000 | 0x00112233 = 0x44112233.
            result = (result << 24) | (result >>> 8); // rotate, alpha in LSB
        }
        return result;
    }

    /**
     *
     * @param color color string to validate
     * @param def default color
     */
    public static String validColorOrDefault(String color, String def) {
        // Returns color unchanged if parseColor accepts it. For any input it throws on, returns
        // def, which is itself not checked.
        try {
            Color.parseColor(color);
            return color;
        } catch (Throwable t) {
            return def;
        }
    }

    /**
     * Stored as given with no checks. The value is -1 until set.
     */
    public static void setFixedValue(int fixedValue) {
        ScreenUtils.fixedValue = fixedValue;
    }

    public static int getFixedValue() {
        return fixedValue;
    }

    /**
     * 判断目标view的文本是否可以进行滚动
     * @return 是否可以滚动
     */
    public static boolean isScrollable(TextView textView){
        // Scrollable when the text is already scrolled down, or when the laid-out text is taller
        // than the visible area below the current scroll. For example, layout 500, view 300 with
        // 20 padding gives 280, and 0 + 280 < 500 is true.
        int lineHeight = textView.getLayout().getHeight() ;
        int viewHeight = textView.getHeight() - textView.getCompoundPaddingBottom() - textView.getCompoundPaddingTop();
        if(textView.getScrollY() > 0 ||  textView.getScrollY() + viewHeight < lineHeight){
            return true ;
        }
        return false ;
    }
}
