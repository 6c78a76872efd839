/*
 * Downloads each resource version in list order on the calling thread and reports the start and
 * finish of each one to the listener. For each entity, downloadOne writes the zip through the host
 * config's logger, checks its md5 and unpacks it. It returns the result code, which download wraps
 * in a DownloadResult with the elapsed time. The temporary {version}.zip sits beside its target
 * folder in projectFolder and is deleted on every outcome.
 */
package com.tt.ug.reward.game;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches resource versions one after another through the host: each zip is checked against its
 * md5 and unpacked into {projectFolder}/{version}. Result codes: 0 done, 1 download failed,
 * 2 md5 mismatch, 3 unpack failed.
 */
public class ResourceDownloader {
    public interface Listener {
        void onStart(ResourceEntity entity);

        void onFinish(DownloadResult result);
    }

    public static void download(ResourceHost host, List<ResourceEntity> entities, File projectFolder, Listener listener) {
        for (ResourceEntity entity : entities) {
            listener.onStart(entity);
            // The elapsed time covers the download, the md5 check and the unpacking. It is read
            // from the monotonic clock, so changes to the wall clock do not skew it.
            long start = SystemClock.elapsedRealtime();
            int code = downloadOne(host, entity, projectFolder);
            listener.onFinish(new DownloadResult(code, entity, SystemClock.elapsedRealtime() - start));
        }
    }

    private static int downloadOne(ResourceHost host, ResourceEntity entity, File projectFolder) {
        projectFolder.mkdirs();
        // The zip and its unpack folder are siblings: for version 7, projectFolder/7.zip is
        // unpacked into projectFolder/7.
        File zip = new File(projectFolder, entity.version + ".zip");
        File target = new File(projectFolder, String.valueOf(entity.version));
        try {
            boolean ok;
            try (OutputStream out = new FileOutputStream(zip)) {
                ok = host.config().logger().download(entity.url, out);
            }
            if (!ok) {
                return 1;
            }
            // A null or empty md5 skips the check. Case is ignored because md5() always gives
            // lowercase hex.
            if (!TextUtils.isEmpty(entity.md5) && !entity.md5.equalsIgnoreCase(md5(zip))) {
                return 2;
            }
            try {
                unzip(zip, target);
            } catch (Exception e) {
                host.config().logger().log(Log.ERROR, "unzip fail: " + entity, e);
                // A failed unpack can leave some files written, so the whole version folder is
                // removed instead of being left half-filled.
                FileUtils.delete(target);
                return 3;
            }
            return 0;
        } catch (Exception e) {
            host.config().logger().log(Log.ERROR, "download fail: " + entity, e);
            return 1;
        } finally {
            zip.delete();
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each digest byte becomes two lowercase hex digits, negative bytes included (byte -1
            // gives "ff"), so the 16-byte MD5 yields 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Unpacks a zip into a folder; entries that would land outside it are refused. */
    static void unzip(File zip, File target) throws Exception {
        target.mkdirs();
        // The trailing separator makes the prefix test match only paths inside the folder. With
        // target /p/7, an entry "../70/a" resolves to /p/70/a, which starts with "/p/7" but not
        // with "/p/7/", so it is refused.
        String base = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new SecurityException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
