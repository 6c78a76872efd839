// Stand-in for the AppLog analytics SDK (com.bytedance.applog): the observer AppLog tells when
// the device's OAID (advertising id) is loaded.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    /** An OAID read from the device; id is null when the device gives none. */
    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
