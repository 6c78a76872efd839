// Replacement for androidx.fragment.app.Fragment (an AAR, not served as a jar): the called
// members only, on the platform Fragment.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
