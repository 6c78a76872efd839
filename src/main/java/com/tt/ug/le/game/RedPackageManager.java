package com.tt.ug.le.game;

import android.app.Application;

import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.api.login.IRedAccountService;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceImpl;
import com.tt.ug.reward.game.AccountHelper;
import com.tt.ug.reward.game.LuckyCatRedDotManager;
import com.tt.ug.reward.game.PangrowthManager;
import com.tt.ug.reward.game.WalletService;

/**
 * The SDK manager behind RedPackageSDK: it registers the SDK services, starts the init chain and
 * keeps the host's red-dot listeners.
 */
public class RedPackageManager {

    private static final RedPackageManager INSTANCE = new RedPackageManager();

    public static RedPackageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the SDK service under both of its interfaces, then runs the init chain, which
     * looks the service up again.
     */
    public void init(Application application, RewardConfig config) {
        InnerManager.setContext(application);
        LuckyCatServiceImpl service = new LuckyCatServiceImpl();
        ServiceManager.getInstance().registerService(ILuckyCatService.class, service);
        ServiceManager.getInstance().registerService(LuckyCatInnerService.class, service);
        ServiceManager.getInstance().registerService(IWalletService.class, WalletService.getInstance());
        PangrowthManager.INSTANCE.initialize(config, application, null);
    }

    public void registerRedDotListener(ILuckyCatRedDotConfig redDotConfig) {
        LuckyCatRedDotManager.INSTANCE.addRedDotConfig(redDotConfig);
    }

    public void unregisterRedDotListener(ILuckyCatRedDotConfig redDotConfig) {
        LuckyCatRedDotManager.INSTANCE.removeRedDotConfig(redDotConfig);
    }

    /** The host's account (null on logout). */
    public void applyAccount(PangrowthAccount account) {
        AccountHelper.INSTANCE.applyAccount(account);
    }

    /** The login that runs through the host's account service. */
    public IRedAccountService getAccountService() {
        return AccountHelper.INSTANCE;
    }
}
