/*
 * Tests of WeChat token handling run against the local reward server that RewardServerTestBase
 * starts. requestAuth drives WxAuthHolder's auth and idles the main looper until a callback has
 * answered and WxTokenStore holds an access token. The tests then compare the store with the
 * server's token maps and with the RefreshTokenEvent posted on ShortcutTracker. The expiry test
 * moves both the shadow clock and the server clock, so that the device and the server agree on the
 * token's age.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData;
import com.tt.ug.le.game.WithdrawManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WxTokenTest extends RewardServerTestBase {

    @Test
    public void authCodeFromWechatGivesATokenTheStoreKeeps() throws Exception {
        WXTokenData data = requestAuth();

        WxTokenStore store = WxTokenStore.getOrCreate(app);
        assertEquals(data.getAccessToken(), store.getAccessToken());
        assertEquals(data.getRefreshToken(), store.getRefreshToken());
        assertTrue(server.state.wxAccessTokens.containsKey(store.getAccessToken()));
        // One minute after auth, the token must still count as recent.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertTrue(WxAuthHolder.isTokenRecent());
    }

    @Test
    public void tokensFromTheHostAreRefreshedAndKept() throws Exception {
        WXTokenData first = requestAuth();
        AtomicReference<RefreshTokenEvent> event = new AtomicReference<>();
        // Captures the RefreshTokenEvent that the host-supplied tokens trigger; other bus results
        // are ignored.
        ShortcutTracker.getInstance().register(new ShortcutListener() {
            @Override
            public void onBusEvent(BaseResult result) {
                if (result instanceof RefreshTokenEvent) {
                    event.set((RefreshTokenEvent) result);
                }
            }
        });

        ServiceManager.getInstance().getService(ILuckyCatService.class)
                .transmitWxTokenToSDK(first.getAccessToken(), first.getRefreshToken(), first.getOpenId());
        // waitFor gives up after about 5 s. If no event came, event.get() stays null and the next
        // line fails the test with a NullPointerException.
        waitFor(() -> event.get() != null);

        assertTrue(event.get().isRefreshSuccess());
        WxTokenStore store = WxTokenStore.getOrCreate(app);
        assertNotEquals(first.getAccessToken(), store.getAccessToken());
        assertEquals(event.get().getAccessToken(), store.getAccessToken());
        // Once it has been used for a refresh, the first refresh token must be gone from the
        // server's map.
        assertFalse(server.state.wxRefreshTokens.containsKey(first.getRefreshToken()));
    }

    @Test
    public void eachTokenRequestIsAnsweredOnItsOwnCallback() {
        List<String> answers = new ArrayList<>();
        WxAuthPayMethod method = new WxAuthPayMethod();
        // Each request is followed by exactly one event. The order ["first", "second"] shows each
        // event reached only the callback pending at that moment, and that neither callback was
        // answered twice.
        WxAuthPayMethod.requestToken(method, result -> answers.add("first"));
        new RefreshTokenEvent(false, null, null).send();
        WxAuthPayMethod.requestToken(method, result -> answers.add("second"));
        new RefreshTokenEvent(false, null, null).send();

        assertEquals(List.of("first", "second"), answers);
    }

    @Test
    public void expiredTokenIsRefreshedBeforeAWechatWithdraw() throws Exception {
        WXTokenData first = requestAuth();
        device().credit("rmb", 50);
        // Two hours on, the device and the server both take the token as expired.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(121));
        server.setClockOffset(Duration.ofMinutes(121).toMillis());
        assertFalse(WxAuthHolder.isTokenRecent());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<WithdrawManager.WithdrawResult> result = new AtomicReference<>();

        // 50 rmb were credited above and 50 are withdrawn through cash_weixin, so a payout leaves
        // the balance at 0.
        WithdrawManager.INSTANCE.goWithdraw(activity, WithdrawManager.EnterFrom.RED_PACKET, 50, "cash_weixin", false,
                Collections.emptyMap(), result::set);
        waitFor(() -> result.get() != null);

        // The server pays out on no expired token: only a refreshed one does.
        assertEquals(WithdrawManager.WithdrawResult.WITHDRAW_SUCCESS_DIALOG, result.get());
        assertNotEquals(first.getAccessToken(), WxTokenStore.getOrCreate(app).getAccessToken());
        assertEquals(0, device().balance("rmb"));
    }

    private WXTokenData requestAuth() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        WxAuthHolder.INSTANCE.requestAuth(new WxAuthHolder.TokenCallback() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onSuccess2(WXTokenData data) {
                result.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        // Waiting for the stored token too means the store assertions run only after the store has
        // been written, not merely after the callback.
        waitFor(() -> result.get() != null && WxTokenStore.getOrCreate(app).getAccessToken() != null);
        assertNotNull(result.get());
        // If onError answered, result holds a String and this cast throws, failing the calling
        // test.
        return (WXTokenData) result.get();
    }
}
