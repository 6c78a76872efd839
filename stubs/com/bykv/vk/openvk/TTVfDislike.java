// Stand-in for the second ad SDK (com.bykv.vk.openvk): the dislike dialog's callback type.
package com.bykv.vk.openvk;

public interface TTVfDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
