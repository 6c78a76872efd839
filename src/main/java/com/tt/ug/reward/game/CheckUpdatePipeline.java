/*
 * Chains three steps into one PackageRequest that share a data map and a request key. The first
 * reads the versions already unpacked on disk, the second asks the server what is newer, and the
 * third downloads, checks and unpacks each newer package. build covers several access keys with
 * PackageVersionChecker as the middle step; buildDirect covers one access key with
 * V4CheckUpdateTask. Each step passes its result on through request.proceed, and the last step
 * reads the first step's output back from the request. Unpacked versions land in the same folder
 * layout the first step scans on the next run.
 */
package com.tt.ug.reward.game;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the offline-package update: read the local channel versions, ask the server
 * (PackageVersionChecker, or V4CheckUpdateTask for one access key), then download, check and
 * unpack each newer package into {root}/{accessKey}/{channel}/{version}.
 */
public class CheckUpdatePipeline {
    public static PackageRequest<Object> build(UpdateListener listener, Map<String, String> rootDirs, GeckoConfig config,
                                               Map<String, V4RequestModel> requestModels, OptionCheckUpdateParams params) {
        Map<String, Object> data = new HashMap<>();
        String key = UpdateKeys.getRequestKey(requestModels);
        // The list order is the run order; the local scan must come first because the last step
        // reads its output by class.
        List<BaseUpdateTask> tasks = Arrays.asList(new LocalVersionStep(), new PackageVersionChecker(), new PackageUpdateStep());
        // The values after data and key are in the same order LocalVersionStep.init reads them
        // from args, so reordering them breaks its casts; the same holds for PackageUpdateStep
        // below.
        tasks.get(0).attach(data, key, rootDirs, new ArrayList<>(requestModels.keySet()), listener);
        tasks.get(1).attach(data, key, config, rootDirs, requestModels, listener, params);
        tasks.get(2).attach(data, key, config, rootDirs, listener);
        return new PackageRequest<>(tasks, data);
    }

    public static PackageRequest<Object> buildDirect(GeckoConfig config, String accessKey, List<String> channels,
                                                     OptionCheckUpdateParams params) {
        Map<String, Object> data = new HashMap<>();
        Map<String, String> rootDirs = new HashMap<>();
        // Only this one access key gets a root folder, the config's root directory, so the local
        // scan looks only under it.
        rootDirs.put(accessKey, config.getRootDir().getAbsolutePath());
        // The request key is built from the access key, the group "default" and the channel list.
        String key = UpdateKeys.buildKey(accessKey, "default", channels);
        // Without a listener in params, an anonymous UpdateListener that overrides nothing is
        // used, so the steps can call it without null checks.
        UpdateListener listener = params.getListener() != null ? params.getListener() : new UpdateListener() {
        };
        List<BaseUpdateTask> tasks = Arrays.asList(new LocalVersionStep(), new V4CheckUpdateTask(), new PackageUpdateStep());
        tasks.get(0).attach(data, key, rootDirs, Arrays.asList(accessKey), listener);
        tasks.get(1).attach(data, key, config, config.getRootDir(), accessKey, "default", channels, params);
        tasks.get(2).attach(data, key, config, rootDirs, listener);
        return new PackageRequest<>(tasks, data);
    }

    /** Reads the newest unpacked version of each channel; reports a failed check and the end. */
    static class LocalVersionStep extends BaseUpdateTask<Object, Map<String, List<Pair<String, Long>>>> {
        private Map<String, String> rootDirs;
        private List<String> accessKeys;
        private UpdateListener listener;

        @SuppressWarnings("unchecked")
        @Override
        public void init(Object... args) {
            rootDirs = (Map<String, String>) args[0];
            accessKeys = (List<String>) args[1];
            listener = (UpdateListener) args[2];
        }

        @Override
        public Object runChannelUpdate(PackageRequest<Map<String, List<Pair<String, Long>>>> request, Object input) throws Throwable {
            Map<String, List<Pair<String, Long>>> local = new HashMap<>();
            for (String accessKey : accessKeys) {
                List<Pair<String, Long>> channels = new ArrayList<>();
                String root = rootDirs.get(accessKey);
                // A missing root, or a folder that cannot be listed, makes listFiles return null;
                // the access key is still put, with an empty channel list.
                File[] channelDirs = root == null ? null : new File(root, accessKey).listFiles(File::isDirectory);
                if (channelDirs != null) {
                    for (File channelDir : channelDirs) {
                        long newest = newestVersion(channelDir);
                        // A channel with no numeric version folder gets 0 and is left out of the
                        // list.
                        if (newest > 0) {
                            channels.add(new Pair<>(channelDir.getName(), newest));
                        }
                    }
                }
                local.put(accessKey, channels);
            }
            try {
                // proceed runs the later steps with this map. If any of them throws, the failure
                // is reported with code -1 and the local versions, and null is returned instead of
                // rethrowing.
                return request.proceed(local);
            } catch (Throwable e) {
                listener.onCheckRequestFail(-1, local, e);
                return null;
            } finally {
                // onUpdateFinish runs once per request, whether the later steps succeed or fail.
                listener.onUpdateFinish();
            }
        }

        /**
         * Parses each subfolder name as a long and keeps the largest: folders "3", "12" and "tmp"
         * give 12, because "tmp" fails to parse and is skipped. Only folders are listed, so a
         * "12.zip" file is never read as a version.
         */
        private static long newestVersion(File channelDir) {
            long newest = 0;
            File[] versions = channelDir.listFiles(File::isDirectory);
            if (versions != null) {
                for (File version : versions) {
                    try {
                        newest = Math.max(newest, Long.parseLong(version.getName()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            return newest;
        }
    }

    /** Downloads, checks and unpacks every package newer than the local copy. */
    static class PackageUpdateStep extends BaseUpdateTask<List<UpdatePackage>, List<UpdatePackage>> {
        private GeckoConfig config;
        private Map<String, String> rootDirs;
        private UpdateListener listener;

        @SuppressWarnings("unchecked")
        @Override
        public void init(Object... args) {
            config = (GeckoConfig) args[0];
            rootDirs = (Map<String, String>) args[1];
            listener = (UpdateListener) args[2];
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object runChannelUpdate(PackageRequest<List<UpdatePackage>> request, List<UpdatePackage> packages) {
            // The first step's output can be missing; onCheckSuccess then gets an empty map
            // instead of null.
            Map<String, List<Pair<String, Long>>> local =
                    (Map<String, List<Pair<String, Long>>>) request.getOutput(LocalVersionStep.class);
            Map<String, List<UpdatePackage>> byAccessKey = new HashMap<>();
            for (UpdatePackage updatePackage : packages) {
                byAccessKey.computeIfAbsent(updatePackage.getAccessKey(), k -> new ArrayList<>()).add(updatePackage);
            }
            listener.onCheckSuccess(local == null ? new HashMap<>() : local, byAccessKey);
            List<UpdatePackage> updated = new ArrayList<>();
            for (UpdatePackage updatePackage : packages) {
                // A package is updated only when the server version is above the local one; the
                // returned list holds just the successful updates, in input order.
                if (updatePackage.getVersion() > updatePackage.getLocalVersion() && update(updatePackage)) {
                    updated.add(updatePackage);
                }
            }
            return updated;
        }

        private boolean update(UpdatePackage updatePackage) {
            long start = SystemClock.elapsedRealtime();
            listener.onUpdateStart(updatePackage);
            String root = UpdateKeys.findRootDir(rootDirs, updatePackage.getAccessKey(), updatePackage.getGroupName(),
                    updatePackage.getChannel());
            // The version folder and its zip both live under {root}/{accessKey}/{channel}.
            File channelDir = new File(root, updatePackage.getAccessKey() + File.separator + updatePackage.getChannel());
            channelDir.mkdirs();
            // The zip is named after the version, so version 12 downloads to 12.zip and unpacks
            // into folder 12 beside it.
            File zip = new File(channelDir, updatePackage.getVersion() + ".zip");
            try {
                download(updatePackage, zip);
            } catch (Exception e) {
                // A failed download or a digest mismatch removes the partial zip and reports a
                // download failure and then an update failure.
                zip.delete();
                listener.onDownloadFail(updatePackage, e);
                listener.onUpdateFailed(updatePackage, e);
                return false;
            }
            listener.onDownloadSuccess(updatePackage);
            File target = new File(channelDir, String.valueOf(updatePackage.getVersion()));
            try {
                ResourceDownloader.unzip(zip, target);
            } catch (Exception e) {
                // A failed unzip removes the half-filled version folder, so the next local scan
                // does not count that version as installed.
                DirDeleter.delete(target);
                listener.onActivateFail(updatePackage, e);
                listener.onUpdateFailed(updatePackage, e);
                return false;
            } finally {
                // The zip is deleted whether unpacking succeeded or failed; only the unpacked
                // folder is kept.
                zip.delete();
            }
            listener.onActivateSuccess(updatePackage);
            // The reported duration is the elapsed milliseconds since onUpdateStart, covering
            // download and unpacking.
            listener.onUpdateSuccess(updatePackage, SystemClock.elapsedRealtime() - start);
            return true;
        }

        private void download(UpdatePackage updatePackage, File zip) throws Exception {
            UpdatePackage.Package full = updatePackage.getFullPackage();
            if (full == null || full.getUrlList() == null || full.getUrlList().isEmpty()) {
                throw new CheckUpdateException("no package url: " + updatePackage);
            }
            // Only the first URL in the list is tried.
            Request request = new Request.Builder().url(full.getUrlList().get(0)).build();
            try (Response response = config.getClient().newCall(request).execute()) {
                // A non-2xx status or a missing body throws RequestFailedException with the status
                // code; try-with-resources closes the response either way.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new RequestFailedException("download failed, code: " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // The MD5 check is skipped when the package gives no digest; the comparison ignores
            // case, so an upper-case hex digest still matches.
            if (!TextUtils.isEmpty(full.getMd5()) && !full.getMd5().equalsIgnoreCase(md5(zip))) {
                throw new CheckUpdateException("md5 mismatch: " + updatePackage);
            }
        }

        private static String md5(File file) throws Exception {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            }
            // Returns the file's MD5 as hex from PreloadUtils.toHexString, read in 8 KB chunks.
            return PreloadUtils.toHexString(digest.digest());
        }
    }
}
