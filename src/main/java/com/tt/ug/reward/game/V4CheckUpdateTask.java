/*
 * Asks a server, over a signed HTTP POST, which package versions one access key's channels should
 * have, given the versions already on disk, and passes the result down the package request
 * pipeline. init reads positional arguments and builds a chain of throttle, request-type and retry
 * interceptors, so it must run before checkUpdate. fetchServerPackages builds the JSON body, posts
 * it and parses the reply. It then stores loop intervals and stamps each package with its local
 * version. checkUpdate reports the shared CheckState, moves aside local version folders newer than
 * the server's version, proceeds with the list, and always cleans the returned channel folders
 * afterwards.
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

public class V4CheckUpdateTask extends BaseUpdateTask {

    public GeckoConfig config;
    public File rootDir;
    public String accessKey;
    public String channel;
    public List<String> channels;
    public Map<String, Object> customParams;
    public UpdateListener listener;
    public int requestType;

    public InterceptorChain chain;

    public OptionCheckUpdateParams params;

    /**
     * The same instance goes to the throttle and request-type interceptors. fetchServerPackages
     * fills it, and CallbackHelper.report sends it.
     */
    public CheckState state = new CheckState();

    @SuppressWarnings("unchecked")
    @Override
    public void init(Object... param) {
        super.init(param);

        // Arguments are read by position in the order config, rootDir, accessKey, channel,
        // channels, params. Another order fails with ClassCastException, and fewer than six fail
        // with ArrayIndexOutOfBoundsException.
        int index = 0;
        config = (GeckoConfig) param[index++];
        rootDir = (File) param[index++];
        accessKey = (String) param[index++];
        channel = (String) param[index++];
        channels = (List<String>) param[index++];
        params = (OptionCheckUpdateParams) param[index++];
        listener = params.getListener();
        customParams = params.getCustomParam();

        // The pipeline data must hold an Integer under req_type. A missing key unboxes null and
        // throws NullPointerException.
        requestType = (int) getPipelineData().get("req_type");

        // The throttle and retry interceptors both receive this key built from the access key and
        // channels. Retry gets true as its first flag only when requestType is 2.
        String key = UpdateKeys.buildKey(accessKey, channel, channels);
        chain = new InterceptorChain()
                .add(new ThrottleInterceptor(params.isEnableThrottle(), key, state))
                .add(new RequestTypeInterceptor(requestType, state))
                .add(new RetryInterceptor(requestType == 2, params.isEnableRetry(),
                        key, new UpdateClient(config.getClient(), getPipelineData())));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object runChannelUpdate(PackageRequest request, Object local) throws Throwable {
        // local maps each access key to its list of (channel, local version) pairs. The cast is
        // unchecked.
        return checkUpdate(request, (Map<String, List<Pair<String, Long>>>) local);
    }

    @SuppressWarnings("unchecked")
    private List<UpdatePackage> fetchServerPackages(
            Map<String, List<Pair<String, Long>>> local
    ) throws Exception {
        // Scheme and host are joined with no separator, so the scheme must already end with its
        // delimiter.
        String url = config.getScheme() + config.getHost() + "/mars/gecko/server/v4/package";
        String responseStr;
        try {

            // These fields are set before anything can throw, so every report below carries the
            // network type, request type and API version.
            state.networkType = DeviceInfo.getNetworkType(config.getContext());
            state.requestType = requestType;
            state.apiVersion = "v4";

            String postData = buildCheckRequestBody(local);

            // Interceptors hear of the start here and of the outcome through exactly one onSuccess
            // or onFailure for each completed post.
            chain.onStart();
            HttpResponse httpResponse = config.getNetwork()
                    .doPost(url, postData,
                            DeviceInfo.sign(config.getSignKey(), config.getSignSecret(), postData));
            state.httpCode = httpResponse.code;
            state.errorMsg = httpResponse.message;
            state.headers = CheckState.formatHeaders(httpResponse.headers);
            // Any code but 200 counts as failure. NetworkErrorException is not an IOException, so
            // it lands in the second catch and is reported and wrapped in RequestFailedException
            // there.
            if (httpResponse.code != 200) {
                chain.onFailure();
                throw new NetworkErrorException("net work get failed, code: " + httpResponse.code
                        + ", url:" + url);
            }
            chain.onSuccess();
            responseStr = httpResponse.body;
            GeckoLogger.debug("gecko-debug-tag", "response:", responseStr);
        } catch (IOException e) {
            chain.onFailure();
            state.errorMsg = e.getMessage();
            CallbackHelper.report(config, state);
            throw e;
        } catch (Exception e1) {
            CallbackHelper.report(config, state);
            throw new RequestFailedException("request failed：url:"
                    + url
                    + ", caused by:"
                    + e1.getMessage(),
                    e1);
        }
        Response<CombineComponentModel> response;
        try {
            // The anonymous subclass keeps the full generic type, so the converter can build
            // Response of CombineComponentModel.
            Type type = new JsonTypeToken<
                    Response<CombineComponentModel>>() {
            }
                    .getType();
            response = (Response<CombineComponentModel>) JsonHelper.getInstance().getConverter().fromJson(responseStr, type);
        } catch (Exception e) {
            state.errorMsg = "json parse failed：" + e.getMessage();
            CallbackHelper.report(config, state);
            throw new ResponseParseException("json parse failed："
                    + responseStr
                    + " caused by:"
                    + e.getMessage(),
                    e);
        }
        // Intervals are stored whenever data is present, even when the status below is an error.
        if (response.data != null) {
            Map<String, LoopInterval> intervalMap = response.data.getGlobalConfig().getCheckUpdate();
            GeckoLogger.debug("gecko-debug-tag", "[loop]/gecko/server/v4/package update interval:", intervalMap);
            LoopIntervalManager.getInstance().setIntervals(intervalMap);
        }
        // Status 0 means results. 2000 returns an empty list with no report. Any other status is
        // reported and thrown with the server message.
        switch (response.status) {
            case 0:
                if (response.data == null) {
                    state.errorMsg = "check update error：response.data==null";
                    CallbackHelper.report(config, state);
                    throw new CheckUpdateException("check update error：response.data==null");
                }
                // Strategies are applied before the package list is checked, so they take effect
                // even when no package comes back.
                StrategyApplier.apply(config.getContext(), response.data.getUniversalStrategies(), rootDir, listener);
                final List<UpdatePackage> validPackages = response.data.getPackages();
                if (validPackages == null || validPackages.isEmpty()) {
                    return new ArrayList<>();
                }

                //应用起始版本
                for (UpdatePackage updatePackage : validPackages) {
                    // For example, with local {ak: [(c1, 5)]}, a package for ak/c1 gets local
                    // version 5, and one for ak/c2 gets 0.
                    updatePackage.setLocalVersion(
                            findLocalVersion(local.get(updatePackage.getAccessKey()),
                                    updatePackage.getChannel()));
                }
                return validPackages;
            case 2000:
                return new ArrayList<>();
            default:
                String errorMsg =
                        "check update error,status:" + response.status + ",error msg:" + response.message;
                state.errorMsg = errorMsg;
                CallbackHelper.report(config, state);
                throw new CheckUpdateException(errorMsg);
        }
    }

    public Object checkUpdate(PackageRequest<List<UpdatePackage>> packageRequest,
                              Map<String, List<Pair<String, Long>>> local)
            throws Throwable {
        GeckoLogger.debug("gecko-debug-tag", "start get server channel version[v4]... local channel version:", local);

        // Downstream steps in the request can see which API produced the list.
        packageRequest.putParam("api_version", "v4");

        final List<UpdatePackage> finalPackages = fetchServerPackages(local);
        if (finalPackages == null) {
            return null;
        }

        // On success, the state is reported once here, after the server reply and before any local
        // change.
        CallbackHelper.report(config, state);

        // Rollback runs before proceed, so later steps no longer find newer version folders under
        // numeric names.
        rollbackOlderPackages(finalPackages);

        final Object result;
        try {
            // Downstream failures are logged and turned into a null result. Failures from the
            // fetch above still propagate.
            result = packageRequest.proceed(finalPackages);
        } catch (Throwable throwable) {
            GeckoLogger.error("gecko-debug-tag", "filterChannel:", throwable);
            return null;
        } finally {
            GeckoLogger.debug("gecko-debug-tag", "all channel update finished");
            // Being in finally, cleaning runs for every returned package whether proceed succeeded
            // or failed.
            deleteChannelDirs(finalPackages);
        }
        return result;
    }

    private void deleteChannelDirs(List<UpdatePackage> updatePackages) {
        if (updatePackages == null || updatePackages.isEmpty()) {
            return;
        }
        for (UpdatePackage updatePackage : updatePackages) {
            String akDir = updatePackage.getAccessKey();
            File accessKeyDir = new File(rootDir, akDir);
            File channelDir = new File(accessKeyDir, updatePackage.getChannel());
            FileCleaner.clean(channelDir.getAbsolutePath());
        }
    }

    private void rollbackOlderPackages(final List<UpdatePackage> packages) {
        for (UpdatePackage updatePackage : packages) {
            final long localVersion = updatePackage.getLocalVersion();
            final long version = updatePackage.getVersion();
            // Only a server version below the local one triggers rollback. For example, local 7
            // and server 5 roll back, while local 5 and server 7 do not.
            if (version >= localVersion) {
                continue;
            }

            rollbackVersions(updatePackage, localVersion, version);
        }
    }

    private void rollbackVersions(UpdatePackage updatePackage,
                                  final long localVersion,
                                  final long version) {
        GeckoLogger.debug("gecko-debug-tag", updatePackage.getChannel(), "rollback：", localVersion, "->",
                version);
        final String accessKey = updatePackage.getAccessKey();
        File channelDir = new File(rootDir, accessKey + File.separator + updatePackage.getChannel());
        // Only subdirectories are candidates, since each version lives in a folder named by its
        // number.
        File[] childVer = channelDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        if (childVer == null) {
            return;
        }

        for (final File file : childVer) {
            final long ver;
            try {
                // Names that are not numbers are skipped, including folders already renamed with
                // the pending-delete suffix.
                ver = Long.parseLong(file.getName());
            } catch (Exception ignore) {
                continue;
            }
            // For example, with server version 5 and folders 4, 5, 6 and 7, folders 6 and 7 become
            // 6--pending-delete and 7--pending-delete, while 4 and 5 stay.
            if (ver > version) {
                //rollback
                File toDelete = new File(file.getParent(), file.getName() + "--pending-delete");
                // The rename is synchronous, so the old version name vanishes at once. The slower
                // recursive delete then runs on the executor.
                file.renameTo(toDelete);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DirDeleter.delete(toDelete);
                    }
                });
            }
        }
    }


    /**
     * The search is linear by channel name, and the first match wins. It returns 0 when the access
     * key is absent or no pair has that channel.
     */
    private long findLocalVersion(List<Pair<String, Long>> localChannels,
                                  String channel) {
        if (localChannels == null) {
            return 0;
        }
        for (Pair<String, Long> localChannel : localChannels) {
            if (localChannel.first.equals(channel)) {
                return localChannel.second;
            }
        }
        return 0;
    }

    private String buildCheckRequestBody(Map<String, List<Pair<String, Long>>> local) {
        CheckRequestBodyModel checkRequestBodyModel = new CheckRequestBodyModel();
        Context context = config.getContext();
        checkRequestBodyModel.setCommon(
                new Common(
                        config.getAppId(),
                        config.getAppVersion(),
                        config.getDeviceId(),
                        DeviceUtils.getDeviceModel(context),
                        DeviceInfo.getNetworkType(context),
                        config.getRegion(),
                        config.getUid())
        );

        // Builds access key to channel to local version. With duplicate channel names in one list,
        // the last pair's version wins because put overwrites.
        Map<String, Map<String, CheckRequestBodyModel.LocalChannel>> localMap = new HashMap<>();
        for (Map.Entry<String, List<Pair<String, Long>>> ak : local.entrySet()) {
            Map<String, CheckRequestBodyModel.LocalChannel> localChannels = new HashMap<>();
            for (Pair<String, Long> chl : ak.getValue()) {
                CheckRequestBodyModel.LocalChannel localChannel = new CheckRequestBodyModel.LocalChannel();
                localChannel.localVersion = chl.second;
                localChannels.put(chl.first, localChannel);
            }
            localMap.put(ak.getKey(), localChannels);
        }
        // A JSON copy of the local versions is kept in the state for the report.
        state.localInfo = JsonHelper.getInstance().getConverter().toJson(localMap);
        checkRequestBodyModel.setLocal(localMap);

        Map<String, Object> deployment = new HashMap<>();
        Map<String, Map<String, Object>> custom = new HashMap<>();
        List<CheckRequestBodyModel.TargetChannel> targetChannels = new ArrayList<>();

        // Each entry of the channel list becomes a target channel. A null or empty list gives an
        // empty target list, not null.
        if (channels != null && !channels.isEmpty()) {
            for (String chl : channels) {
                targetChannels.add(new CheckRequestBodyModel.TargetChannel(chl));
            }
        }

        List<V4RequestModel.a> targetChannelList = null;
        // The single channel is sent only when it is non-empty and not "default". Otherwise this
        // list stays null.
        if (!TextUtils.isEmpty(channel) && !"default".equals(channel)) {
            targetChannelList = new ArrayList<>();
            targetChannelList.add(new V4RequestModel.a(channel));
        }

        V4RequestModel.V4DeploymentModel v4DeploymentModel = new V4RequestModel.V4DeploymentModel(targetChannelList, targetChannels);

        deployment.put(accessKey, v4DeploymentModel);

        // business_version is set on every call, replacing any caller value under that key.
        if (customParams == null) {
            customParams = new HashMap<>();
        }
        customParams.put("business_version", config.getAppVersion());
        custom.put(accessKey, customParams);

        state.deploymentInfo = JsonHelper.getInstance().getConverter().toJson(deployment);
        checkRequestBodyModel.setDeployments(deployment);
        checkRequestBodyModel.setCustom(custom);

        // The request type read in init travels in the request meta as well as in the state.
        checkRequestBodyModel.setRequestMeta(new CheckRequestBodyModel.RequestMeta(requestType));
        String requestBody = JsonHelper.getInstance().getConverter().toJson(checkRequestBodyModel);
        return requestBody;
    }
}
