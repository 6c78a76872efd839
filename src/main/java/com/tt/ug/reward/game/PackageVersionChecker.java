/*
 * Asks a server which channel packages should change, given the local version of each channel, and
 * passes the answer to the next pipeline step. runChannelUpdate drives the flow:
 * fetchServerPackages builds and signs a JSON body, posts it, parses the reply, applies server
 * strategies to each root directory and stamps each package with its local version.
 * rollbackNewerPackages then moves away version directories newer than the server's, the list goes
 * to task.proceed, and each channel directory is finally handed to FileCleaner. init must run
 * first, since it sets every field the other methods read. requestLog collects request details and
 * is reported on success and on each failure.
 */
package com.tt.ug.reward.game;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CombineComponentModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.Response;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageVersionChecker extends BaseUpdateTask<Map<String, List<Pair<String, Long>>>, List<UpdatePackage>> {
    /**
     * Maps an access key to its root directory path; rollbackChannel looks it up by access key,
     * and strategies are applied to every value.
     */
    public Map<String, String> rootDirs;
    public Map<String, V4RequestModel> requestModels;
    public GeckoConfig config;
    public UpdateListener callback;
    public OptionCheckUpdateParams updateParams;
    public InterceptorChain monitor;
    /**
     * Accumulates network type, HTTP code, headers, error text and the local and deployment JSON
     * so CallbackHelper.report can send one record.
     */
    public CheckState requestLog = new CheckState();

    /**
     * Read from the pipeline's "req_type" entry in init; it goes into the request meta, the log
     * and both interceptors.
     */
    public int requestType;

    @Override
    public Object runChannelUpdate(PackageRequest<List<UpdatePackage>> task, Map<String, List<Pair<String, Long>>> channelVersions) throws Throwable {
        GeckoLogger.debug("gecko-debug-tag", "start get server channel version[v4]... local channel version:", channelVersions);
        // Tags the downstream request with the API version this checker speaks.
        task.putParam("api_version", "v4");
        List<UpdatePackage> pkgList = fetchServerPackages(channelVersions);
        Object result = null;
        if (pkgList == null) {
            return null;
        }
        CallbackHelper.report(config, requestLog);
        // Rollback runs before proceed, so later steps see the channel directories without
        // versions above the server's.
        rollbackNewerPackages(pkgList);
        try {
            // A failure here is caught below, so cleanupChannelDirs still runs and the method
            // returns null.
            result = task.proceed(pkgList);
        } catch (Throwable e) {
            // a failing downstream step is logged, the cleanup below still runs
            GeckoLogger.error("gecko-debug-tag", "filterChannel:", e);
        }
        GeckoLogger.debug("gecko-debug-tag", "all channel update finished");
        cleanupChannelDirs(pkgList);
        return result;
    }

    /**
     * Returns the server's packages with local versions filled in, or an empty list on status 0
     * with no packages or status 2000; any other outcome throws after reporting requestLog.
     */
    private List<UpdatePackage> fetchServerPackages(Map<String, List<Pair<String, Long>>> channelVersions) throws Exception {
        String url = config.getScheme() + config.getHost() + "/mars/gecko/server/v4/package";
        String responseStr;
        try {
            requestLog.networkType = DeviceInfo.getNetworkType((Context) config.getContext());
            requestLog.requestType = requestType;
            requestLog.apiVersion = "v4";
            String configParams = buildCheckRequestBody(channelVersions);
            monitor.onStart();
            // The signature is computed over the same body string that is posted, using the
            // config's sign key and secret.
            HttpResponse response = config.getNetwork().doPost(url, configParams, DeviceInfo.sign(config.getSignKey(), config.getSignSecret(), configParams));
            requestLog.httpCode = response.code;
            requestLog.errorMsg = response.message;
            requestLog.headers = CheckState.formatHeaders(response.headers);
            // NetworkErrorException is not an IOException, so a non-200 code lands in the generic
            // catch below and is wrapped in RequestFailedException after reporting.
            if (response.code != 200) {
                monitor.onFailure();
                throw new NetworkErrorException("net work get failed, code: " + response.code + ", url:" + url);
            }
            monitor.onSuccess();
            responseStr = response.body;
            GeckoLogger.debug("gecko-debug-tag", "response:", responseStr);
        } catch (IOException e) {
            monitor.onFailure();
            requestLog.errorMsg = e.getMessage();
            CallbackHelper.report(config, requestLog);
            throw e;
        } catch (Exception e) {
            CallbackHelper.report(config, requestLog);
            throw new RequestFailedException("request failed：" + "url:" + url + ", caused by:" + e.getMessage(), e);
        }

        Response<CombineComponentModel> serverV4Response;
        try {
            // The anonymous subclass captures the full generic type so the converter can build the
            // nested response model.
            Type type = new JsonTypeToken<Response<CombineComponentModel>>() {
            }.getType();
            serverV4Response = JsonHelper.getInstance().getConverter().fromJson(responseStr, type);
        } catch (Exception e) {
            requestLog.errorMsg = "json parse failed：" + e.getMessage();
            CallbackHelper.report(config, requestLog);
            throw new ResponseParseException("json parse failed：" + responseStr + " caused by:" + e.getMessage(), e);
        }

        // Intervals are updated whenever data is present, even when the status is an error.
        if (serverV4Response.data != null) {
            Map<String, LoopInterval> intervalMap = serverV4Response.data.getGlobalConfig().getCheckUpdate();
            GeckoLogger.debug("gecko-debug-tag", "[loop]/gecko/server/v4/package update interval:", intervalMap);
            LoopIntervalManager.getInstance().setIntervals(intervalMap);
        }

        // Status 0 is success, 2000 means nothing to update, and every other status throws
        // CheckUpdateException.
        if (serverV4Response.status == 0) {
            if (serverV4Response.data == null) {
                requestLog.errorMsg = "check update error：response.data==null";
                CallbackHelper.report(config, requestLog);
                throw new CheckUpdateException("check update error：response.data==null");
            }
            // The same universal strategies are applied once per root directory.
            for (String dir : rootDirs.values()) {
                StrategyApplier.apply(config.getContext(), serverV4Response.data.getUniversalStrategies(), new File(dir), callback);
            }
            List<UpdatePackage> packages = serverV4Response.data.getPackages();
            if (packages != null && !packages.isEmpty()) {
                for (UpdatePackage updatePackage : packages) {
                    // Local version is looked up by access key, then by channel; for local
                    // {"k":[("c",5)]}, package k/c gets 5, and an unknown key or channel gets 0.
                    List<Pair<String, Long>> localVersionsList = channelVersions.get(updatePackage.getAccessKey());
                    long localVersion = findLocalVersion(localVersionsList, updatePackage.getChannel());
                    updatePackage.setLocalVersion(localVersion);
                }
                return packages;
            } else {
                return new ArrayList<>();
            }
        } else if (serverV4Response.status == 2000) {
            return new ArrayList<>();
        } else {
            String message = "check update error," + "status:" + serverV4Response.status + ",error msg:" + serverV4Response.message;
            requestLog.errorMsg = message;
            CallbackHelper.report(config, requestLog);
            throw new CheckUpdateException(message);
        }
    }

    /**
     * Each package's directory is resolved through UpdateKeys.findRootDir; packages with no root
     * are skipped, otherwise <root>/<accessKey>/<channel> is cleaned.
     */
    private void cleanupChannelDirs(List<UpdatePackage> pkgList) {
        if (pkgList == null || pkgList.isEmpty()) return;
        for (UpdatePackage updatePackage : pkgList) {
            String accessKey = updatePackage.getAccessKey();
            String groupName = updatePackage.getGroupName();
            String channel = updatePackage.getChannel();
            String rootDir = UpdateKeys.findRootDir(rootDirs, accessKey, groupName, channel);
            if (TextUtils.isEmpty(rootDir)) {
                continue;
            }
            File rootDirFile = new File(rootDir, accessKey);
            File channelDir = new File(rootDirFile, updatePackage.getChannel());

            FileCleaner.clean(channelDir.getAbsolutePath());
        }
    }

    /**
     * Only a server version below the local one triggers rollback: local 12 and server 10 roll
     * back, while equal or higher versions are left alone.
     */
    private void rollbackNewerPackages(List<UpdatePackage> pkgList) {
        for (UpdatePackage update : pkgList) {
            long localVersion = update.getLocalVersion();
            long serverVersion = update.getVersion();
            if (serverVersion < localVersion) {
                rollbackChannel(update, localVersion, serverVersion);
            }
        }

    }

    // Removes local version directories that are newer than the server version.
    private void rollbackChannel(UpdatePackage channelUpdate, long localVersion, long serverVersion) {
        final long maxVersion = serverVersion;
        GeckoLogger.debug("gecko-debug-tag", channelUpdate.getChannel(), "rollback：", localVersion, "->", serverVersion);
        String accessKey = channelUpdate.getAccessKey();
        String rootDir = rootDirs.get(accessKey);
        // Version directories live under <root>/<accessKey>/<channel>.
        File rootDirFile = new File(rootDir, accessKey + File.separator + channelUpdate.getChannel());
        File[] versionDirs = rootDirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        // listFiles gives null when the channel directory does not exist or cannot be read.
        if (versionDirs == null || versionDirs.length == 0) {
            return;
        }
        for (File versionDir : versionDirs) {
            String name = versionDir.getName();
            try {
                // Directories whose names are not numbers are kept; with server version 10, dirs 9
                // and 10 stay while 11 and 12 are removed.
                long version = Long.parseLong(name);
                if (version <= maxVersion) {
                    continue;
                }
            } catch (Exception ignored) {
                continue;
            }

            // The directory is renamed with a suffix first, so its name is no longer a plain
            // version number while the deletion is still pending.
            File newFile = new File(versionDir.getParent(), versionDir.getName() + "--pending-delete");
            versionDir.renameTo(newFile);
            final File pendingFile = newFile;
            // Deletion runs on TaskExecutor, so this method can return before the files are gone.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DirDeleter.delete(pendingFile);
                }
            });
        }

    }

    /**
     * Returns the version of the first pair whose name equals the channel, or 0 when the list is
     * null or has no match.
     */
    private long findLocalVersion(List<Pair<String, Long>> localVersionsList, String channel) {
        if (localVersionsList == null) return 0;
        for (Pair<String, Long> pair : localVersionsList) {
            if (pair.first.equals(channel)) {
                return pair.second;
            }
        }
        return 0;
    }

    /**
     * Builds the request JSON: common device fields, local versions as accessKey -> channel ->
     * version, deployments and custom data per request-model key, and request meta carrying
     * requestType.
     */
    private String buildCheckRequestBody(Map<String, List<Pair<String, Long>>> channelVersions) {
        CheckRequestBodyModel body = new CheckRequestBodyModel();
        Context context = config.getContext();
        body.setCommon(new Common(config.getAppId(), config.getAppVersion(), config.getDeviceId(), DeviceUtils.getPackageName(context), DeviceInfo.getNetworkType(context), config.getRegion(), config.getUid()));

        Map<String, Map<String, CheckRequestBodyModel.LocalChannel>> local = new HashMap<>();
        for (Map.Entry<String, List<Pair<String, Long>>> channelEntry : channelVersions.entrySet()) {
            Map<String, CheckRequestBodyModel.LocalChannel> localChannelMap = new HashMap<>();
            for (Pair<String, Long> localChannel : channelEntry.getValue()) {
                CheckRequestBodyModel.LocalChannel localChannel1 = new CheckRequestBodyModel.LocalChannel();
                localChannel1.localVersion = localChannel.second;
                // HashMap put means a repeated channel name keeps only the last version listed.
                localChannelMap.put(localChannel.first, localChannel1);
            }
            local.put(channelEntry.getKey(), localChannelMap);
        }
        // The same local map is serialised into the log so a failed request can be traced.
        requestLog.localInfo = JsonHelper.getInstance().getConverter().toJson(local);
        body.setLocal(local);


        Map<String, Object> deployments = new HashMap<>();
        Map<String, Map<String, Object>> custom = new HashMap<>();
        for (String key : requestModels.keySet()) {
            deployments.put(key, requestModels.get(key).getDeployment());
            // Custom data is sent only for models that have it; every model contributes a
            // deployment.
            if (requestModels.get(key).getCustom() != null) {
                custom.put(key, requestModels.get(key).getCustom());
            }
        }
        requestLog.deploymentInfo = JsonHelper.getInstance().getConverter().toJson(deployments);
        body.setDeployments(deployments);
        body.setCustom(custom);

        CheckRequestBodyModel.RequestMeta requestMeta =
                new CheckRequestBodyModel.RequestMeta(requestType);
        body.setRequestMeta(requestMeta);
        return JsonHelper.getInstance().getConverter().toJson(body);
    }

    @Override
    public void init(Object... args) {
        super.init(args);
        this.config = (GeckoConfig) args[0];
        this.rootDirs = (Map<String, String>) args[1];
        this.requestModels = (Map<String, V4RequestModel>) args[2];
        this.callback = (UpdateListener) args[3];
        this.updateParams = (OptionCheckUpdateParams) args[4];
        requestType = (Integer) getPipelineData().get("req_type");
        String requestUrl = UpdateKeys.getRequestKey(requestModels);
        // monitor runs RequestTypeInterceptor then RetryInterceptor; fetchServerPackages calls
        // onStart before posting and onSuccess or onFailure after.
        monitor = new InterceptorChain()
                .add(new RequestTypeInterceptor(requestType, requestLog))
                .add(new RetryInterceptor(requestType == 2, updateParams.isEnableRetry(), requestUrl
                        , new UpdateClient(config.getClient(), getPipelineData())));
    }
}
