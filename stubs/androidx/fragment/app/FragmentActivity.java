// Replacement for androidx.fragment.app.FragmentActivity (an AAR, not served as a jar): the called
// members only, on the platform Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
