/*
 * Reports a whole update group once a package request finishes. Each of the three final callbacks
 * first passes the request through ZeusTransformUtils and to the base PackageCallback. It then
 * looks up the group for the task's key in UpdateGroupRegistry and hands that group, with the
 * stored context and Common, to CallbackHelper.reportGroup. Completion, error and exception all
 * report in the same way, so a report is sent whatever the outcome.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.geckox.model.Common;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 统计信息上报回调
 * 
 */
 public final class CommonDownloadCallback extends PackageCallback {

  // region members

  public final Context context;
  public final Common common;

  // endregion

  // region lifecycle

  public CommonDownloadCallback(Context context, Common common) {
    // The parameter is reassigned to the wrapped context, so the field below holds the wrapped
    // value rather than the one the caller passed.
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    this.context = context;
    this.common = common;
  }

  @Override
  public <T> void onComplete(PackageRequest<T> request, BaseUpdateTask task) {
    request = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
    super.onComplete(request, task);
    // The group is looked up again on every call, so the report carries whatever the other
    // callbacks have written into it by this point.
    CallbackHelper.reportGroup(context, common, UpdateGroupRegistry.getGroup(task.getKey()));
  }

  @Override
  public <T> void onError(PackageRequest<T> request, BaseUpdateTask task, Throwable error) {
    request = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
    super.onError(request, task, error);
    CallbackHelper.reportGroup(context, common, UpdateGroupRegistry.getGroup(task.getKey()));
  }

  @Override
  public <T> void onException(PackageRequest<T> request, BaseUpdateTask task, Throwable error) {
    request = (PackageRequest<T>) ZeusTransformUtils.wrapperContextForParams(request, PackageRequest.class, "com.byted.rewardx");
    super.onException(request, task, error);
    CallbackHelper.reportGroup(context, common, UpdateGroupRegistry.getGroup(task.getKey()));
  }

  // endregion

}
