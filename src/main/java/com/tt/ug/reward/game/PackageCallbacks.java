/*
 * Builds PackageCallback instances that each record one stage of a package's lifecycle into a
 * shared per-channel DownloadStatistics record, or report it. Most callbacks find the record by
 * reading a Pair of Uri and UpdatePackage from a request input. They then use the package's
 * channel to pick the record from the group that UpdateGroupRegistry holds for the task's key. The
 * install, fallback and retry callbacks read the PackageZeroKey input. The availability, patch,
 * verify and update callbacks read PackageUpdateKey. Several factories write the same fields, so
 * the last callback to run on a channel decides their values.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 
 * 离线包回调入口
 * 
 */
public class PackageCallbacks {

  /**
   * Records the install stage. onEnd marks success and onError marks failure with the throwable's
   * message, and both stamp packageInstallTime with the uptime clock.
   */
  public static PackageCallback packageInstallCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        // Each override passes the request through ZeusTransformUtils first and gives that result,
        // not the raw parameter, to the base class and to the lookups that follow.
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        // The PackageZeroKey input must be a Pair whose second element is an UpdatePackage. Only
        // the package's channel is used here, to choose the record.
        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // Failure sets the flag to false and keeps the throwable's message next to the timestamp.
        packageStat.packageInstallResult = false;
        packageStat.packageInstallTime = SystemClock.uptimeMillis();
        packageStat.packageInstallErrorMessage = throwable.getMessage();
      }

      @Override
      public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onEnd(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // Success does not clear packageInstallErrorMessage, so a message from an earlier failed
        // install on the same channel stays in the record.
        packageStat.packageInstallResult = true;
        packageStat.packageInstallTime = SystemClock.uptimeMillis();
      }
    };
  }

  /**
   * Records a fallback attempt in retryResult, retryTime and retryErrorMessage, the same fields
   * retryDownloadCallback writes, so on one channel whichever of the two runs later decides them.
   */
  public static PackageCallback fallbackCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // Failure writes the retry flag as false, together with the time and the throwable's
        // message.
        packageStat.retryResult = false;
        packageStat.retryTime = SystemClock.uptimeMillis();
        packageStat.retryErrorMessage = throwable.getMessage();
      }

      @Override
      public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onEnd(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // Here success is signalled by onEnd, while retryDownloadCallback sets the same flag from
        // onComplete.
        packageStat.retryResult = true;
        packageStat.retryTime = SystemClock.uptimeMillis();
      }
    };
  }

  /**
   * Records availability from the PackageUpdateKey input rather than PackageZeroKey, and writes
   * the same availability fields as resourceCallback.
   */
  public static PackageCallback offlineCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        // This input must also be a Pair of Uri and UpdatePackage, and only the second element is
        // used, to choose the channel's record.
        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // An availability failure stores the throwable's message next to the false flag and the
        // timestamp.
        packageStat.availabilityResult = false;
        packageStat.availabilityErrorMessage = throwable.getMessage();
        packageStat.availabilityTime = SystemClock.uptimeMillis();
      }

      @Override
      public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onEnd(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // Success does not clear availabilityErrorMessage, so a message from an earlier failure
        // remains.
        packageStat.availabilityResult = true;
        packageStat.availabilityTime = SystemClock.uptimeMillis();
      }
    };
  }

  /**
   * Records a retried download. onError and onException both mark failure with the message, and
   * only onComplete marks success.
   */
  public static PackageCallback retryDownloadCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.retryResult = false;
        packageStat.retryTime = SystemClock.uptimeMillis();
        packageStat.retryErrorMessage = throwable.getMessage();
      }

      // An exception is recorded exactly like an error, so the record alone cannot tell the two
      // apart.
      @Override
      public <T> void onException(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onException(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.retryResult = false;
        packageStat.retryTime = SystemClock.uptimeMillis();
        packageStat.retryErrorMessage = throwable.getMessage();
      }

      // onEnd is not overridden in this callback, so success is recorded only when onComplete is
      // delivered.
      @Override
      public <T> void onComplete(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onComplete(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.retryResult = true;
        packageStat.retryTime = SystemClock.uptimeMillis();
      }
    };
  }

  /**
   * Records availability from the PackageUpdateKey input. onError and onException mark failure
   * with a timestamp, and onComplete marks success.
   */
  public static PackageCallback resourceCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.availabilityResult = false;
        packageStat.availabilityTime = SystemClock.uptimeMillis();
        packageStat.availabilityErrorMessage = throwable.getMessage();
      }

      @Override
      public <T> void onException(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onException(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.availabilityResult = false;
        packageStat.availabilityTime = SystemClock.uptimeMillis();
        packageStat.retryErrorMessage = throwable.getMessage();
      }

      @Override
      public <T> void onComplete(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onComplete(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.availabilityResult = true;
        packageStat.availabilityTime = SystemClock.uptimeMillis();
      }

      // Overridden only to hand the wrapped request to the base class, and writes no statistics.
      @Override
      public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
        request = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onEnd(request, task);
      }
    };
  }

  /**
   * Returns a CommonDownloadCallback built on the wrapped context, which reports the whole update
   * group instead of one channel's record.
   */
  public static PackageCallback commonDownloadCallback(Context context, Common common) {
    final Context retVal = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return new CommonDownloadCallback(retVal, common);
  }

  /**
   * Returns a DownloadStatsCallback, which fills the identity fields and the download timing of
   * each channel's record.
   */
  public static PackageCallback downloadStatsCallback(Context context) {
    final Context retVal = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return new DownloadStatsCallback(retVal);
  }

  /**
   * Records the patch stage. It shares patchOrVerifyResult and patchErrorMessage with
   * verifyResultCallback but keeps its own patchTime.
   */
  public static PackageCallback patchResultCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onEnd(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // Success does not clear patchErrorMessage, so a message from an earlier patch or verify
        // failure remains.
        packageStat.patchOrVerifyResult = true;
        packageStat.patchTime = SystemClock.uptimeMillis();
      }

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.patchOrVerifyResult = false;
        packageStat.patchTime = SystemClock.uptimeMillis();
        packageStat.patchErrorMessage = throwable.getMessage();
      }
    };
  }

  /**
   * Records the verify stage into the shared patchOrVerifyResult flag, stamping verifyTime instead
   * of patchTime.
   */
  public static PackageCallback verifyResultCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onEnd(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.patchOrVerifyResult = true;
        packageStat.verifyTime = SystemClock.uptimeMillis();
      }

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.patchOrVerifyResult = false;
        // The failure message goes into patchErrorMessage, the same field the patch callback
        // fills, so the stage that failed last owns the message.
        packageStat.verifyTime = SystemClock.uptimeMillis();
        packageStat.patchErrorMessage = throwable.getMessage();
      }
    };
  }

  /**
   * Returns an UnzipCallback built on the wrapped context.
   */
  public static PackageCallback unzipCallback(Context context) {
    final Context retVal = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    return new UnzipCallback(retVal);
  }

  /**
   * Records the update stage. onError sets updateResult to false with a time and a message, and
   * onEnd sets it to true.
   */
  public static PackageCallback updateResultCallback() {
    return new PackageCallback() {

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        packageStat.updateResult = false;
        packageStat.updateTime = SystemClock.uptimeMillis();
        packageStat.updateErrorMessage = throwable.getMessage();
      }

      @Override
      public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onEnd(newRequest, task);

        final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(newRequest.getInput(PackageUpdateKey.class), Pair.class, "com.byted.rewardx");
        final DownloadStatistics packageStat =
            UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
        // On success only the result flag is written, so updateTime keeps whatever value it held
        // before.
        packageStat.updateResult = true;
      }
    };
  }

  /**
   * Reports one channel's record through CallbackHelper.reportPackage when a request completes,
   * fails or throws. The Common passed in is captured and reused by all three overrides.
   */
  public static PackageCallback commonResultCallback(Common common) {
    return new PackageCallback() {

      @Override
      public <T> void onException(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onException(newRequest, task, throwable);

        // Unlike the other callbacks, this one reads the UpdatePackage from the request's output
        // under UpdatePackageKey and uses it directly instead of taking it from a Pair input.
        final UpdatePackage updatePackage = (UpdatePackage) ZeusTransformUtils.preCheckCast(newRequest.getOutput(UpdatePackageKey.class), UpdatePackage.class, "com.byted.rewardx");
        final DownloadStatistics statistics = UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(updatePackage.getChannel());
        // The record is read at report time, so it holds whatever the other callbacks have written
        // to this channel by then.
        CallbackHelper.reportPackage(statistics, common);
      }

      @Override
      public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
          Throwable throwable) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onError(newRequest, task, throwable);

        final UpdatePackage updatePackage = (UpdatePackage) ZeusTransformUtils.preCheckCast(newRequest.getOutput(UpdatePackageKey.class), UpdatePackage.class, "com.byted.rewardx");
        final DownloadStatistics statistics = UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(updatePackage.getChannel());
        // A failed request is reported the same way as a completed one, so the record's own result
        // flags are what tell the outcome apart.
        CallbackHelper.reportPackage(statistics, common);
      }

      @Override
      public <T> void onComplete(PackageRequest<T> request, BaseUpdateTask task) {
        PackageRequest<T> newRequest = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
        super.onComplete(newRequest, task);

        final UpdatePackage updatePackage = (UpdatePackage) ZeusTransformUtils.preCheckCast(newRequest.getOutput(UpdatePackageKey.class), UpdatePackage.class, "com.byted.rewardx");
        final DownloadStatistics statistics = UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(updatePackage.getChannel());
        // On completion the same record is reported, after the base class has handled the wrapped
        // request.
        CallbackHelper.reportPackage(statistics, common);
      }
    };
  }
}
