/*
 * Records the timing, identity and outcome of each channel's download into a DownloadStatistics
 * record. Every callback finds its record the same way. The request's PackageZeroKey input is a
 * Pair of source Uri and UpdatePackage, and the package's channel selects the record inside the
 * group that UpdateGroupRegistry holds for the task's key. onStart fills the identity fields and
 * startTime. onEnd or onError then stamps downloadTime. onError also measures the failed attempt
 * against startTime, so onStart must have run on the same record first.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.StatisticModel;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 资源下载统计信息
 * 
 */
public final class DownloadStatsCallback extends PackageCallback {

  // region members

  public final Context context;

  // endregion

  // region lifecycle

  public DownloadStatsCallback(Context context) {
    // The context is wrapped once here and kept for onStart, which passes it to
    // DeviceInfo.getInfo.
    this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
  }

  @Override
  public <T> void onEnd(PackageRequest<T> request, BaseUpdateTask task) {
    request = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
    super.onEnd(request, task);

    // The PackageZeroKey input must be a Pair whose second element is an UpdatePackage, because
    // both elements are cast before use.
    final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(request.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
    final DownloadStatistics packageStat =
        UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
    // Success sets only the flag and the end time. Both this time and startTime come from
    // SystemClock.uptimeMillis, so their difference is an elapsed interval.
    packageStat.downloadResult = true;
    packageStat.downloadTime = SystemClock.uptimeMillis();
  }

  @Override
  public <T> void onStart(PackageRequest<T> request, BaseUpdateTask task) {
    request = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
    super.onStart(request, task);

    final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(request.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
    final DownloadStatistics packageStat =
        UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
    // req_type and api_version are read from the request's params and cast to Integer and String,
    // so a param stored with another type fails the cast.
    packageStat.requestType = (Integer) (ZeusTransformUtils.preCheckCast(request.getParam("req_type"), Integer.class, "com.byted.rewardx"));
    packageStat.apiVersion = (String) (ZeusTransformUtils.preCheckCast(request.getParam("api_version"), String.class, "com.byted.rewardx"));
    packageStat.url = ((Uri) (ZeusTransformUtils.preCheckCast(idInfo.first, Uri.class, "com.byted.rewardx"))).toString();
    // Device info is gathered at start through the wrapped context, so each record carries it even
    // if the download never reaches onEnd.
    packageStat.deviceInfo = DeviceInfo.getInfo(context);
    packageStat.startTime = SystemClock.uptimeMillis();
    packageStat.packageId = ((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getFullPackage().getId();
    packageStat.channel = ((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel();
    // accessKey and groupName are overwritten only when the package's value is non-empty, so an
    // empty value leaves whatever the record already holds.
    if (!TextUtils.isEmpty(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getAccessKey())) {
      packageStat.accessKey = ((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getAccessKey();
    }
    if (!TextUtils.isEmpty(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getGroupName())) {
      packageStat.groupName = ((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getGroupName();
    }
  }

  @Override
  public <T> void onError(PackageRequest<T> request, BaseUpdateTask task,
      Throwable throwable) {
    request = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
    super.onError(request, task, throwable);

    final Pair<Uri, UpdatePackage> idInfo = (Pair<Uri, UpdatePackage>) ZeusTransformUtils.preCheckCast(request.getInput(PackageZeroKey.class), Pair.class, "com.byted.rewardx");
    final DownloadStatistics packageStat =
        UpdateGroupRegistry.getGroup(task.getKey()).getStatistics(((UpdatePackage) ZeusTransformUtils.preCheckCast(idInfo.second, UpdatePackage.class, "com.byted.rewardx")).getChannel());
    final String url = ((Uri) (ZeusTransformUtils.preCheckCast(idInfo.first, Uri.class, "com.byted.rewardx"))).toString();
    // A failure sets the flag to false and reuses downloadTime as the failure time.
    packageStat.downloadResult = false;
    packageStat.downloadTime = SystemClock.uptimeMillis();
    // The duration is the failure time minus the start time. For example, a startTime of 1000 and
    // a failure at 1450 give 450 ms.
    final long duration = packageStat.downloadTime - packageStat.startTime;
    // Failures are appended rather than replaced, so repeated errors on one channel add one record
    // each, holding the URL, the throwable's message and the duration.
    packageStat.downloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage(), duration));
  }

  // endregion

}
