package com.tt.ug.reward.game;

/**
 * The host's listener for a click on the pendant when no page-specific click listener handles
 * it, given through RedPackageFunction. The code here only hands it on.
 */
public interface DefaultPendantClickListener {
}
