/*
 * Shows a web page inside a fragment under a title bar that Intent extras configure. onCreate
 * reads the status bar extras, builds the StatusBarHelper, sets the layout and calls initViews.
 * initViews reads the remaining extras, wires the buttons, styles the back button and adds the
 * browser fragment under the tag "browser_fragment_tag", finishing at once if the URL is not
 * valid. onResume finds that fragment by its tag and keeps its BrowserFragmentProxy in
 * fragmentProxy, which the shared click listener uses for back and right-text clicks.
 * hideViewByName lets callers hide title bar parts by name afterwards.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.impl.base.FragmentV4;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.le.game.BaseBrowserActivity;
import com.tt.ug.le.game.BrowserFragmentProxy;
import com.tt.ug.le.game.FragmentProxy;
import com.tt.ug.le.game.PermissionManager;
import com.tt.ug.le.game.StatusBarHelper;
import com.tt.ug.le.game.ViewUtils;
import com.tt.ug.le.game.StringUtils;

public class LuckyCatBrowserActivity extends BaseBrowserActivity {

    protected TextView titleText;

    private StatusBarHelper statusBarHelper;

    protected View rootView;
    protected ViewGroup titleBar;

    protected TextView backText;
    protected TextView rightText;
    protected ProgressBar rightProgress;

    /**
     * Filled in onResume from the tagged fragment; it stays null until then or if that lookup
     * fails, which is why the click listener checks it.
     */
    protected FragmentProxy fragmentProxy;
    private TextView backButton;
    private ImageView closeButton;
    /**
     * Default "black" when the extra is empty; setBackButtonColor overwrites it with whatever it
     * is given.
     */
    private String backButtonColor;
    /**
     * Default "back_arrow" when the extra is empty.
     */
    private String backButtonIcon;
    /**
     * Set from the "disableHistory" extra and forced to true by the "close" and "down_arrow"
     * icons; read only in onBackPressed.
     */
    private boolean historyDisabled;
    private boolean hideMore;
    private boolean hideBackButton;
    /**
     * True only when the extra asks for it and the device runs API 23 (Android 6.0) or later.
     */
    private boolean hideStatusBar;
    private String statusBarTextColor;
    private String statusBarBgColor;

    /**
     * Picks the action by view id. Back goes to the fragment proxy's onBackPress when a
     * BrowserFragmentProxy is present, and otherwise to this activity's onBackPressed. Close
     * finishes the activity. The right text does nothing until the proxy is set.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == ZeusTransformUtils.mapRes(R.id.browser_back_btn, "id", "browser_back_btn")) {
                if (fragmentProxy != null && fragmentProxy instanceof BrowserFragmentProxy) {
                    ((BrowserFragmentProxy) fragmentProxy).onBackPress();
                } else {
                    onBackPressed();
                }
            } else if (viewId == ZeusTransformUtils.mapRes(R.id.close_all_webpage, "id", "close_all_webpage")) {
                closeBrowser();
            } else if (viewId == ZeusTransformUtils.mapRes(R.id.right_text, "id", "right_text")) {
                if (fragmentProxy != null && fragmentProxy instanceof BrowserFragmentProxy) {
                    ((BrowserFragmentProxy) fragmentProxy).clickRightText();
                }
            }
        }
    };

    /**
     * The isFinishing guard makes a second call, such as a repeated back press, do nothing.
     */
    public void closeBrowser() {
        if (isFinishing()) {
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are read before the helper is built because buildStatusBarConfig depends on
        // them.
        hideStatusBar = getIntent().getBooleanExtra("hide_status_bar", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        statusBarTextColor = getIntent().getStringExtra("status_bar_text_color");
        statusBarBgColor = getIntent().getStringExtra("status_bar_bg_color");

        // Android only accepts window features before content is added, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        // A failure here is printed and ignored, so the page still opens with the default status
        // bar.
        try {
            statusBarHelper = new StatusBarHelper(this, buildStatusBarConfig());
            statusBarHelper.init();
            StatusBarHelper.applyColor(getWindow(), statusBarHelper.getStatusBarColor());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        // initViews looks views up with findViewById, so the layout must be set first.
        setContentView(ZeusTransformUtils.mapRes(R.layout.polaris_browser_activity, "layout", "polaris_browser_activity"));

        initViews();

        // The soft keyboard neither resizes nor pans the window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }


    /**
     * Example: with hideStatusBar false and statusBarTextColor "black" on API 23, the config gets
     * dark text and the white background. With hideStatusBar true it gets transparent mode and the
     * transparent colour instead, because the white background is only applied when the bar is not
     * hidden.
     */
    public StatusBarHelper.Config buildStatusBarConfig() {
        StatusBarHelper.Config statusBarConfig = new StatusBarHelper.Config();
        if (hideStatusBar) {
            statusBarConfig.setTransparent(true)//状态栏透明
                    .setBackgroundColor(ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_transparent, "color", "polaris_status_bar_color_transparent"));//状态栏颜色为透明
        }

        if (!TextUtils.isEmpty(statusBarTextColor) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//设置字体颜色需要大于6.0
            // Only "black" and "white" are recognised; any other value leaves the text setting at
            // the Config default.
            if ("black".equals(statusBarTextColor)) {
                statusBarConfig.setDarkText(true);//状态栏字体为黑色
            } else if ("white".equals(statusBarTextColor)) {
                statusBarConfig.setDarkText(false);//状态栏字体为白色
            }
        }

        if (!hideStatusBar) {
            statusBarConfig.setBackgroundColor(ZeusTransformUtils.mapRes(R.color.polaris_status_bar_color_white, "color", "polaris_status_bar_color_white"));//状态栏为白色
        }

        return statusBarConfig;
    }

    public void initViews() {
        backButton = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.browser_back_btn, "id", "browser_back_btn")), TextView.class, "com.byted.rewardx");
        backButton.setOnClickListener(clickListener);

        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.close_all_webpage, "id", "close_all_webpage")), ImageView.class, "com.byted.rewardx");
        closeButton.setOnClickListener(clickListener);

        String url = null;
        boolean hideBar = false;
        boolean isUserWebViewTitle = false;

        String backButtonPosition = null;

        Intent intent = getIntent();
        // Without an Intent, url stays null, so the isValidUrl check below finishes the activity.
        if (intent != null) {
            url = intent.getDataString();
            backButtonColor = intent.getStringExtra("back_button_color");
            if (TextUtils.isEmpty(backButtonColor)) {
                backButtonColor = "black";
            }

            backButtonIcon = intent.getStringExtra("back_button_icon");
            if (TextUtils.isEmpty(backButtonIcon)) {
                backButtonIcon = "back_arrow";
            }

            backButtonPosition = intent.getStringExtra("back_button_position");
            isUserWebViewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            hideMore = intent.getBooleanExtra("hide_more", false);
            hideBackButton = intent.getBooleanExtra("hide_back_button", false);
            historyDisabled = intent.getBooleanExtra("disableHistory", false);
            hideBar = intent.getBooleanExtra("hide_bar", false);
        }

        rootView = findViewById(ZeusTransformUtils.mapRes(R.id.root_view, "id", "root_view"));

        titleBar = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.title_bar, "id", "title_bar")), ViewGroup.class, "com.byted.rewardx");

        // Without a title bar these views stay null. The null checks below cope with that.
        if (titleBar != null) {
            backText = (TextView) ZeusTransformUtils.preCheckCast(titleBar.findViewById(ZeusTransformUtils.mapRes(R.id.back, "id", "back")), TextView.class, "com.byted.rewardx");
            rightText = (TextView) ZeusTransformUtils.preCheckCast(titleBar.findViewById(ZeusTransformUtils.mapRes(R.id.right_text, "id", "right_text")), TextView.class, "com.byted.rewardx");
            titleText = (TextView) ZeusTransformUtils.preCheckCast(titleBar.findViewById(ZeusTransformUtils.mapRes(R.id.title, "id", "title")), TextView.class, "com.byted.rewardx");
            rightProgress = (ProgressBar) ZeusTransformUtils.preCheckCast(titleBar.findViewById(ZeusTransformUtils.mapRes(R.id.right_progress, "id", "right_progress")), ProgressBar.class, "com.byted.rewardx");
        }

        // Finishes directly, so this bypasses both onBackPressed and the fragment proxy.
        if (backText != null) {
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The icon must be set before the colour: setBackButtonColor tints the current left
        // drawable, and loading a new icon afterwards would bring back an untinted drawable.
        setBackButtonIcon(backButtonIcon);
        setBackButtonColor(backButtonColor);
        setBackButtonPosition(backButtonPosition);

        // When the status bar is hidden, the back button is pushed down by the status bar height
        // and the title bar is forced hidden as well.
        if (hideStatusBar) {
            ViewGroup.MarginLayoutParams backButtonLayoutParams = (ViewGroup.MarginLayoutParams) ZeusTransformUtils.preCheckCast(backButton.getLayoutParams(), ViewGroup.MarginLayoutParams.class, "com.byted.rewardx");
            backButtonLayoutParams.topMargin = ViewUtils.getStatusBarHeight(this);
            backButton.requestLayout();
            hideBar = true;
        }

        if (hideBar) {
            ViewUtils.setViewVisibility(titleBar, View.GONE);
        }

        String title = null;

        if (intent != null) {
            title = intent.getStringExtra("title");
        }

        // An empty or missing "title" extra falls back to the string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(ZeusTransformUtils.mapRes(R.string.polaris_ss_title_browser, "string", "polaris_ss_title_browser"));
        }

        if (titleText != null) {
            titleText.setText(title);
        }

        if (rightText != null) {
            rightText.setOnClickListener(clickListener);
        }

        // Returning here also skips the fragment, the hide_more and hide_back_button handling and
        // the status bar colour below.
        if (!StringUtils.isValidUrl(url)) {
            finish();
            return;
        }

        // The background colour and text zoom are forwarded to the fragment only when non-empty,
        // so the fragment sees no key at all otherwise.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_url", url);
        bundle.putBoolean("bundle_user_webview_title", isUserWebViewTitle);
        if (intent != null) {
            String bgColor = intent.getStringExtra("webview_bg_color");
            if (!TextUtils.isEmpty(bgColor)) {
                bundle.putString("webview_bg_color", bgColor);
            }
            String textZoom = intent.getStringExtra("webview_text_zoom");
            if (!TextUtils.isEmpty(textZoom)) {
                bundle.putString("webview_text_zoom", textZoom);
            }
        }
        addBrowserFragment(bundle);

        // This runs after the fragment is added and uses rightText from the title bar lookup.
        if (hideMore) {
            this.rightText.setVisibility(View.INVISIBLE);
        }

        if (hideBackButton) {
            backButton.setVisibility(View.GONE);
        }

        //设置状态栏的颜色
        if (!hideStatusBar && !TextUtils.isEmpty(statusBarBgColor)) {
            // The colour string must be one that Color.parseColor accepts, such as "#FFFFFF". Any
            // other value is logged and ignored.
            try {
                StatusBarHelper.applyColor(this, Color.parseColor(statusBarBgColor));
            } catch (IllegalArgumentException e) {
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * The fragment is added the first time. If a fragment with the tag already exists, it is
     * replaced so that only one is kept under the tag. The transaction is committed even when
     * createFragment returns null, and it is then empty.
     */
    private void addBrowserFragment(Bundle bundle) {
        Fragment fragment = createFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        String tag = "browser_fragment_tag";

        if (fragment != null) {
            fragment.setArguments(bundle);

            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                fragmentTransaction.add(ZeusTransformUtils.mapRes(R.id.browser_fragment, "id", "browser_fragment"), fragment, tag);
            } else {
                fragmentTransaction.replace(ZeusTransformUtils.mapRes(R.id.browser_fragment, "id", "browser_fragment"), fragment, tag);
            }
        }

        fragmentTransaction.commit();
    }

    public void setHistoryDisabled(boolean value) {
        this.historyDisabled = value;
    }

    /**
     * Unknown names leave the current icon and the history flag unchanged. "close" and
     * "down_arrow" also hide the separate close button and disable history.
     */
    public void setBackButtonIcon(String backButtonIcon) {
        if (TextUtils.isEmpty(backButtonIcon)) {
            return;
        }

        if (backButton == null) {
            return;
        }

        if ("back_arrow".equals(backButtonIcon)) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(ZeusTransformUtils.mapRes(R.drawable.polaris_leftbackicon_selector, "drawable", "polaris_leftbackicon_selector"), 0, 0, 0);
        } else if ("close".equals(backButtonIcon)) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(ZeusTransformUtils.mapRes(R.drawable.polaris_title_bar_close_selector, "drawable", "polaris_title_bar_close_selector"), 0, 0, 0);
            setHistoryDisabled(true);

            ViewUtils.setViewVisibility(closeButton, View.GONE);
        } else if ("down_arrow".equals(backButtonIcon)) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(ZeusTransformUtils.mapRes(R.drawable.polaris_black_down_arrow_selector, "drawable", "polaris_black_down_arrow_selector"), 0, 0, 0);
            setHistoryDisabled(true);

            ViewUtils.setViewVisibility(closeButton, View.GONE);
        }
    }

    /**
     * Goes through closeBrowser, so a press while the activity is already finishing does nothing.
     */
    @Override
    public void onBackPressed() {
        if (historyDisabled) {
            closeBrowser();
        } else {
            closeBrowser();
        }
    }

    /**
     * Each position sets two parent-alignment rules and clears the opposite two with 0, so rules
     * from the layout or an earlier call cannot conflict. For example, "bottom_right" sets RIGHT
     * and BOTTOM and clears LEFT and TOP. The cast requires the back button to sit in a
     * RelativeLayout. An unknown value reapplies the params unchanged.
     */
    public void setBackButtonPosition(String backButtonPosition) {
        if (TextUtils.isEmpty(backButtonPosition)) {
            return;
        }

        if (backButton == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(backButton.getLayoutParams(), RelativeLayout.LayoutParams.class, "com.byted.rewardx");

        if ("top_left".equals(backButtonPosition)) { //左上
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else if ("top_right".equals(backButtonPosition)) { //右上
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else if ("bottom_left".equals(backButtonPosition)) { //左下
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        } else if ("bottom_right".equals(backButtonPosition)) { //右下
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }

        this.backButton.setLayoutParams(layoutParams);
    }

    /**
     * Tints with PorterDuff SRC_IN, so the icon's shape keeps the chosen colour. For "white", the
     * back button uses polaris_ssxinxian7 and the close button uses polaris_white. For "black",
     * both use polaris_black.
     */
    public void setBackButtonColor(String backButtonColor) {
        if (TextUtils.isEmpty(backButtonColor)) {
            return;
        }

        if (backButton == null) {
            return;
        }

        Drawable drawable = backButton.getCompoundDrawables()[0];

        if (drawable != null) {
            if ("white".equals(backButtonColor)) {
                drawable.setColorFilter(ZeusTransformUtils.getResources(this, "com.byted.rewardx").getColor(ZeusTransformUtils.mapRes(R.color.polaris_ssxinxian7, "color", "polaris_ssxinxian7")), PorterDuff.Mode.SRC_IN);
            } else if ("black".equals(backButtonColor)) {
                drawable.setColorFilter(ZeusTransformUtils.getResources(this, "com.byted.rewardx").getColor(ZeusTransformUtils.mapRes(R.color.polaris_black, "color", "polaris_black")), PorterDuff.Mode.SRC_IN);
            }

            backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (closeButton != null) {
            // The variable is reused: from here on it holds the close button's image if that
            // button exists.
            drawable = closeButton.getDrawable();
        }

        if (drawable != null) {
            if ("white".equals(backButtonColor)) {
                drawable.setColorFilter(ZeusTransformUtils.getResources(this, "com.byted.rewardx").getColor(ZeusTransformUtils.mapRes(R.color.polaris_white, "color", "polaris_white")), PorterDuff.Mode.SRC_IN);
            } else if ("black".equals(backButtonColor)) {
                drawable.setColorFilter(ZeusTransformUtils.getResources(this, "com.byted.rewardx").getColor(ZeusTransformUtils.mapRes(R.color.polaris_black, "color", "polaris_black")), PorterDuff.Mode.SRC_IN);
            }

            if (closeButton != null) {
                closeButton.setImageDrawable(drawable);
            }
        }

        // Stored even when the name was not "white" or "black".
        this.backButtonColor = backButtonColor;
    }

    /**
     * addBrowserFragment uses whatever this returns, and a null result adds nothing.
     */
    public Fragment createFragment() {
        return new BrowserFragmentProxy().getFragment();
    }

    /**
     * commit() only schedules the transaction, so the tagged fragment is looked up here rather
     * than in initViews. If the lookup or either cast fails, the Throwable is logged and
     * fragmentProxy keeps its previous value.
     */
    @Override
    public void onResume() {
        super.onResume();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("browser_fragment_tag");
        try {
            assert fragment != null;
            this.fragmentProxy = (BrowserFragmentProxy) ZeusTransformUtils.preCheckCast(((FragmentV4) ZeusTransformUtils.preCheckCast(fragment, FragmentV4.class, "com.byted.rewardx")).getFragProxy(), BrowserFragmentProxy.class, "com.byted.rewardx");
        } catch (Throwable e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Called after setContentView, so the status bar is refreshed once the layout is in place. The
     * helper is null if its setup in onCreate threw.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (statusBarHelper != null) {
            statusBarHelper.refresh();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * super is not called, so only the title bar text changes, not the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        title = (CharSequence) ZeusTransformUtils.wrapperContextForParams(title, CharSequence.class, "com.byted.rewardx");
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed on to PermissionManager, which runs after the superclass handling.
        PermissionManager.getInstance().handlePermissionResult(this, permissions, grantResults, true);
    }
    
    /**
     * Names other than the four listed are ignored. Views are set to GONE, so they give up their
     * layout space.
     */
    public void hideViewByName(String hideViewName) {
        if (TextUtils.equals("back_btn", hideViewName)) {
            ViewUtils.setViewVisibility(backButton, View.GONE);
        } else if (TextUtils.equals("title", hideViewName)) {
            ViewUtils.setViewVisibility(titleText, View.GONE);
        } else if (TextUtils.equals("title_bar", hideViewName)) {
            ViewUtils.setViewVisibility(titleBar, View.GONE);
        } else if (TextUtils.equals("right_text", hideViewName)) {
            ViewUtils.setViewVisibility(rightText, View.GONE);
        }
    }
}
