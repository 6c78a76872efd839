/*
 * Final subclass of w that declares no members of its own.
 */
package com.tt.ug.reward.game;

import app.device.w;

public final class FetcherAdapter extends w {
}
