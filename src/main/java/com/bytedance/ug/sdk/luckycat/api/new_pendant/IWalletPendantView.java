package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/**
 * 钱包挂件，创建时需要 {@link WalletPendantConfig}。
 */
public interface IWalletPendantView extends IPendantView {

    /**
     * Fetches the wallet again and shows the new amounts.
     */
    void refresh();

    /**
     * The pendant is no longer used; it stops getting wallet updates.
     */
    void destroy();
}
