// Replacement for androidx.core.view.ViewCompat (AndroidX Core, an AAR, not served as a jar): the
// called members only, on the platform View.
package androidx.core.view;

import android.os.Bundle;
import android.view.View;

public class ViewCompat {
    private ViewCompat() {
    }

    public static void dispatchStartTemporaryDetach(View view) {
        view.dispatchStartTemporaryDetach();
    }

    public static void dispatchFinishTemporaryDetach(View view) {
        view.dispatchFinishTemporaryDetach();
    }

    public static boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        return view.performAccessibilityAction(action, arguments);
    }
}
