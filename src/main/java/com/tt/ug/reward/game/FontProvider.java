/*
 * Typeface and translation lookups; both methods here return null.
 */
package com.tt.ug.reward.game;

import android.graphics.Typeface;

public class FontProvider {
  public Typeface getTypeface(String args) {
    return null;
  }

  public String getTranslation(String key) {
    return null;
  }
}
