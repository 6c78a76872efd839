// Stand-in for the second ad SDK (com.bykv.vk.openvk): loads a full-screen video ad, or the slot's
// count of express banner ads, for a slot at once and tells the listener; a slot without an ad
// unit id fails.
package com.bykv.vk.openvk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class TTVfNative {
    /** Error code for a request without an ad unit id. */
    static final int ERROR_NO_CODE_ID = 40004;

    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener listener) {
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            listener.onError(ERROR_NO_CODE_ID, "ad unit id is empty");
            return;
        }
        TTFullVideoObject ad = new TTFullVideoObject(slot.getCodeId());
        listener.onFullVideoVsLoad(ad);
        listener.onFullVideoCached();
        listener.onFullVideoCached(ad);
    }

    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener listener) {
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            listener.onError(ERROR_NO_CODE_ID, "ad unit id is empty");
            return;
        }
        List<TTNtExpressObject> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new TTNtExpressObject(context, slot));
        }
        listener.onNtExpressVnLoad(ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();

        void onFullVideoCached(TTFullVideoObject ad);
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }
}
