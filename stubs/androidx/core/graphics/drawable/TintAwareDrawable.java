// Replacement for androidx.core.graphics.drawable.TintAwareDrawable (AndroidX Core, an AAR, not
// served as a jar): the interface of drawables that take a tint.
package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintAwareDrawable {
    void setTint(int tint);

    void setTintList(ColorStateList tint);

    void setTintMode(PorterDuff.Mode tintMode);
}
