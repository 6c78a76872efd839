/*
 * Robolectric tests that drive the ad loaders through their callbacks and check what they report.
 * Each callback is recorded as a short string in one shared list, and each test compares that list
 * with the order it expects. Before every test a local RewardServer is started and its URL reaches
 * the SDK as "reward_host", the SDK is initialised, and the test waits until its config exists;
 * the server is stopped after every test. Paths that finish later idle the main looper or poll
 * through waitFor until the awaited event appears.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.UserInfoModel;
import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback;
import com.bytedance.ug.sdk.luckycat.impl.ad.OpenAdLoader;
import com.bytedance.ug.sdk.luckycat.impl.ad.OppoAdLoader;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity;
import com.tt.ug.le.game.TaskRitCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    /**
     * JUnit makes a new test instance per test, so the list starts empty each time. It is
     * synchronized because waitFor reads it while callbacks add to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by the express listener's onAdViewReady so a test can click the delivered view
     * afterwards.
     */
    private View adView;
    private RewardServer server;
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        // start() returns the server itself, so the field holds the running instance.
        server = new RewardServer().start();

        Application app = RuntimeEnvironment.getApplication();
        AppLog.init(app);
        Map<String, Object> extra = new HashMap<>();
        // Points the SDK's reward requests at the local server. The map is handed over through the
        // lambda below.
        extra.put("reward_host", server.getUrl());
        RedConfig redConfig = new RedConfig();
        redConfig.setAppConfig(() -> extra);
        RewardConfig config = new RewardConfig();
        config.setAppId("test_app");
        config.setRedConfig(redConfig);
        RedPackageSDK.init(app, config);
        // The SDK's config appears only after its start finishes, so the test polls for it instead
        // of reading it straight away.
        waitFor(() -> LuckyCatConfigManager.getInstance().getConfig() != null);
        // An earlier test may have started the SDK against another server.
        ModuleConfigurer.INSTANCE.configure(app, config);
        // setup() takes the activity through create, start and resume, so the loaders receive a
        // resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void screenAdOfTheProvidersLoaderShowsAndCloses() {
        // Checks that this rit is served by OpenAdLoader before the ad is started through
        // CommonAdLoader.
        assertTrue(AdLoaderProvider.INSTANCE.getLoader("screen_rit") instanceof OpenAdLoader);

        CommonAdLoader.INSTANCE.startScreenAd(activity, null, "screen_rit", screenCallback());

        // The asserted order puts "loaded" after both "shown" and "closed".
        assertEquals(List.of("shown", "closed", "loaded"), events);
    }

    @Test
    public void pageScreenAdWithoutARitIsAnsweredWithTheError() throws Exception {
        // The rit is removed from the server state and from the local cache, so the page call
        // finds no rit in either place.
        server.state.screenRit = null;
        TaskRitCache.INSTANCE.clearRitMap();
        Intent intent = new Intent(activity, LuckyCatBrowserActivity.class).setData(Uri.parse("https://localhost/luckycat/page/task"));
        WebView page = Robolectric.buildActivity(LuckyCatBrowserActivity.class, intent).setup().get().getBrowser().getWebview();
        // The bridge object is the JavaScript interface registered on the page's WebView. Its call
        // method is looked up and invoked reflectively, the way page script would reach it.
        Object bridge = shadowOf(page).getJavascriptInterface(JsBridge.JS_INTERFACE);
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);

        call.invoke(bridge, "{\"func\":\"luckycatShowScreenAd\",\"params\":{},\"__callback_id\":\"s1\"}");
        // Waits until an evaluated script names the callback id "s1", meaning this call has been
        // answered.
        waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"s1\""));

        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"msg\":\"get rit error: rit is empty\""));
    }

    @Test
    public void bannerAdIsRenderedAndItsDislikeReachesTheCallback() {
        CommonAdLoader.INSTANCE.startBannerAd(activity, "banner_rit", bannerCallback());

        assertEquals(List.of("dislike"), events);
    }

    @Test
    public void expressAdViewIsHandedOutAndTheNextOneIsPreloaded() {
        BaseAdLoader loader = AdLoaderProvider.INSTANCE.getLoader("express_rit");

        // The key asks for an express ad 1080 wide with height 0.
        loader.loadAdWithListener(activity, new AdKey("express_rit", 1080f, 0f), new HashMap<>(), expressListener());

        assertEquals(List.of("view", "shown"), events);
        assertTrue(loader.isCacheable());
        // The user dislikes the ad through its view: the ad closes.
        adView.performClick();
        // Clicking the view delivered in onAdViewReady adds "closed" after the two earlier events.
        assertEquals(List.of("view", "shown", "closed"), events);
    }

    @Test
    public void oppoLoaderShowsScreenAndBannerAdsAndRefusesExpressAds() {
        OppoAdLoader loader = new OppoAdLoader();

        loader.loadScreenAd(activity, null, "oppo_screen", new HashMap<>(), screenCallback());
        loader.loadBannerAd(activity, "oppo_banner", new HashMap<>(), bannerCallback());
        loader.loadAdWithListener(activity, new AdKey("oppo_express", 1080f, 0f), new HashMap<>(), expressListener());

        // Screen and banner ads give the same events as through the other loader. The express
        // request produces no "view" and only "showFailed" with code -2.
        assertEquals(List.of("shown", "closed", "loaded", "dislike", "showFailed -2"), events);
    }

    @Test
    public void rewardVideoEndsInItsRewardCallback() {
        CommonAdLoader.INSTANCE.startExcitingVideoAd(activity,
                new CommonAdLoader.ExcitingVideoAdRequest("reward_rit", new JSONObject(), "test"), rewardListener());
        // Runs the callbacks posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // onRewarded reports isAwardAgain false, and the close that follows reports that a reward
        // was given.
        assertEquals(List.of("rewarded false", "closed true"), events);
    }

    @Test
    public void rewardVideoLoadFailureReachesTheListener() {
        CommonAdLoader.INSTANCE.startExcitingVideoAd(activity,
                new CommonAdLoader.ExcitingVideoAdRequest("", new JSONObject(), "test"), rewardListener());
        shadowOf(Looper.getMainLooper()).idle();

        // An empty rit ends in onRewardFail with error code 80000 and SDK error code 40004. No
        // rewarded or closed event follows.
        assertEquals(List.of("fail 80000 40004"), events);
    }

    @Test
    public void taskRewardVideoClaimsTheTaskRewardFromTheServer() throws Exception {
        CommonAdLoader.INSTANCE.startExcitingVideoAdWithTask(activity,
                new CommonAdLoader.ExcitingVideoAdRequest("task_rit", new JSONObject(), "test"),
                "excitation_ad", null, false, rewardListener());
        // The task reward depends on a round trip to the local server, so the test polls until
        // "taskRewarded false" arrives.
        waitFor(() -> events.contains("taskRewarded false"));

        assertEquals(List.of("rewarded false", "closed true", "taskRewarded false"), events);
        // The server credited 100 gold to the device id the SDK registered through AppLog.
        assertEquals(100, server.state.device(AppLog.getDid()).balance("gold"));
    }

    @Test
    public void userIncomeMoneyTypesAreParsedByTheAdLoader() throws Exception {
        UserInfoModel model = UserInfoModel.extract(new JSONObject(
                "{\"income_info_list\":[{\"key\":\"cash\",\"amount\":30},{\"key\":\"gold\",\"amount\":100}]}"));

        // The key "cash" maps to MoneyType.RMB, and "gold" to MoneyType.GOLD.
        assertEquals(MoneyType.RMB, model.getIncomeInfoList().get(0).getRewardMoney().getMoneyType());
        assertEquals(MoneyType.GOLD, model.getIncomeInfoList().get(1).getRewardMoney().getMoneyType());
    }

    /**
     * The callback factories turn each callback into an event string. Failure codes are kept and
     * messages are dropped, so assertions compare codes only.
     */
    private ScreenAdCallback screenCallback() {
        return new ScreenAdCallback() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(int code, String msg) { events.add("failed " + code); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
    }

    private IBannerAdCallback bannerCallback() {
        return new IBannerAdCallback() {
            @Override public void onFail(int code, String msg) { events.add("fail " + code); }
            @Override public void onDislikeSelect() { events.add("dislike"); }
        };
    }

    private BannerAdListener expressListener() {
        return new BannerAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdViewReady(View view) { events.add("view"); adView = view; }
            @Override public void onAdFailed(int code, String msg) { events.add("failed " + code); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdShowFailed(int code, String msg) { events.add("showFailed " + code); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
    }

    private RewardAdListener rewardListener() {
        return new RewardAdListener() {
            @Override public void onRewarded(boolean isAwardAgain) { events.add("rewarded " + isAwardAgain); }
            @Override public void onTaskRewarded(boolean isAwardAgain) { events.add("taskRewarded " + isAwardAgain); }
            @Override public void onTaskRewardFailed(boolean isAwardAgain) { events.add("taskRewardFailed " + isAwardAgain); }
            @Override public void onRewardClosed(boolean rewarded) { events.add("closed " + rewarded); }
            @Override public void onRewardFail(int errorCode, String errorMsg, int sdkErrorCode) {
                events.add("fail " + errorCode + " " + sdkErrorCode);
            }
        };
    }

    /**
     * Polls at most 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds. It
     * does not fail on timeout: it idles once more and returns, and the caller's assertions report
     * the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
