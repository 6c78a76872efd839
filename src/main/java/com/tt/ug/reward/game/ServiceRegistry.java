/*
 * Registers with ServiceLocator one callback per pipeline step class, each built by a
 * PackageCallbacks factory. The context and common passed in reach only the factories that take
 * them. Paired pre and post steps, and the primary and Secondary variants of a step, each get a
 * separate factory call.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.geckox.model.Common;

public class ServiceRegistry {

    public static void registerServices(Context context, Common common) {
        // The download step's callback is the only one built from both the Context and the Common;
        // UpdatePackageKey's uses just the Common.
        ServiceLocator.register(PassThroughTask.class, PackageCallbacks.commonDownloadCallback(context, common));
        ServiceLocator.register(UpdatePackageKey.class, PackageCallbacks.commonResultCallback(common));
        ServiceLocator.register(UnzipPreStep.class, PackageCallbacks.unzipCallback(context));
        ServiceLocator.register(UnzipPostStep.class, PackageCallbacks.unzipCallback(context));
        ServiceLocator.register(UpdateResultStep.class, PackageCallbacks.updateResultCallback());
        ServiceLocator.register(PatchResultStep.class, PackageCallbacks.patchResultCallback());
        ServiceLocator.register(VerifyResultStep.class, PackageCallbacks.verifyResultCallback());
        ServiceLocator.register(OfflineStep.class, PackageCallbacks.offlineCallback());
        // Like the unzip callbacks, the statistics callbacks need the Context. The result, patch,
        // verify, offline, install, fallback, resource and retry callbacks take no arguments.
        ServiceLocator.register(DownloadStatsPreStep.class, PackageCallbacks.downloadStatsCallback(context));
        ServiceLocator.register(DownloadStatsPostStep.class, PackageCallbacks.downloadStatsCallback(context));
        ServiceLocator.register(PackageInstallStep.class, PackageCallbacks.packageInstallCallback());
        ServiceLocator.register(FallbackStep.class, PackageCallbacks.fallbackCallback());
        // The Secondary step classes use the same factory methods as their primary counterparts
        // above.
        ServiceLocator.register(SecondaryUnzipPreStep.class, PackageCallbacks.unzipCallback(context));
        ServiceLocator.register(SecondaryUnzipPostStep.class, PackageCallbacks.unzipCallback(context));
        ServiceLocator.register(SecondaryUpdateResultStep.class, PackageCallbacks.updateResultCallback());
        ServiceLocator.register(SecondaryPatchResultStep.class, PackageCallbacks.patchResultCallback());
        ServiceLocator.register(SecondaryVerifyResultStep.class, PackageCallbacks.verifyResultCallback());
        ServiceLocator.register(ResourceStep.class, PackageCallbacks.resourceCallback());
        ServiceLocator.register(SecondaryDownloadStatsPreStep.class, PackageCallbacks.downloadStatsCallback(context));
        ServiceLocator.register(SecondaryDownloadStatsPostStep.class, PackageCallbacks.downloadStatsCallback(context));
        ServiceLocator.register(SecondaryPackageInstallStep.class, PackageCallbacks.packageInstallCallback());
        ServiceLocator.register(RetryDownloadStep.class, PackageCallbacks.retryDownloadCallback());
    }
}
