/*
 * Receives a download's progress as a percentage and a byte count, then its end as the written
 * file or a failure exception.
 */
package com.tt.ug.reward.game;

import java.io.File;

public interface DownloadCallback {

  void onPercent(int percent);

  void onBytesWritten(long written);

  void onComplete(File file);

  void onFailure(Exception e);

}
