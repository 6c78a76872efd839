/*
 * Resolves a cache folder named "dpsdk" inside the app's cache storage and creates named
 * subfolders under it for net, vod, img, web-news and crash data. Each subfolder getter passes the
 * context to getSubDir, which asks getCacheRoot for the root path and creates the child folder if
 * it is missing. The root path is worked out once and kept in the static cacheDir, so later calls
 * return it without checking storage again, whatever context they pass. Helpers to read a stream
 * into a byte array and to delete a file or folder tree are also provided.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.net.IOUtil;

import java.io.File;
import java.io.InputStream;

public final class CacheDirUtils {

  private static final String CACHE_DIR_NAME="dpsdk";
  /**
   * Absolute root path, set by the first getCacheRoot call that gets a non-null context; while
   * empty or null, the root has not been resolved yet.
   */
  private static String cacheDir;

  /**
   * Sizes the buffer from available() and reads once; returns null for a null stream or when
   * reading throws, and closes the stream in that throwing case.
   */
  public static byte[] readBytes(InputStream bs) {
    if (bs != null){
      try {
        byte[] flows = new byte[bs.available()];
        bs.read(flows);
        return flows;
      }catch (Throwable exception){
        IOUtil.closeIOQuietly(bs);
      }
    }
    return null;
  }

  public static File getNetDir(Context ctx) {
    return getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx"), "net");
  }

  public static File getVodDir(Context ctx) {
    return getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx"), "vod");
  }

  public static File getImgDir(Context ctx) {
    return getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx"), "img");
  }

  public static File getWebNewsDir(Context ctx) {
    return getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx"), "web-news");
  }

  public static File getCrashDir(Context ctx) {
    return getSubDir((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx"), "crash");
  }

  public static String getCacheRoot(Context ctx) {
    ctx = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx");
    // The stored path is returned before the null-context check, so once it is resolved even a
    // null context gets it.
    if (!TextUtils.isEmpty(cacheDir)) {
      return cacheDir;
    }
    if(ctx==null){
      return null;
    }
    // External cache is chosen when media is mounted or external storage is not removable;
    // internal getCacheDir() is used when external is not chosen or getExternalCacheDir() returns
    // null.
    boolean ext = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable();
    File cacheDir = ext ? ctx.getExternalCacheDir() : null;
    if (cacheDir == null) {
      cacheDir = ctx.getCacheDir();
    }
    cacheDir = new File(cacheDir, CACHE_DIR_NAME);
    // The path is stored before mkdirs runs, so it stays cached even if the folder cannot be
    // created.
    CacheDirUtils.cacheDir = cacheDir.getAbsolutePath();
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return CacheDirUtils.cacheDir;
  }

  /**
   * Depth-first: files are deleted directly and subfolders recursed into, and the folder itself is
   * deleted last because File.delete only removes an empty directory. Null or missing input does
   * nothing, and delete failures are ignored.
   */
  public static void deleteRecursively(File dir) {
    if (dir != null) {
      if (dir.exists()) {
        if (dir.isFile()) {
          try {
            dir.delete();
          } catch (Throwable ignore) {
          }
        } else {
          File[] files = dir.listFiles();
          if (files != null && files.length > 0) {
            for (File file : files) {
              if (file.isDirectory()) {
                deleteRecursively(file);
              } else {
                try {
                  file.delete();
                } catch (Throwable ignore) {
                }
              }
            }
          }
          try {
            dir.delete();
          } catch (Throwable ignore) {
          }
        }
      }
    }
  }

  /**
   * Returns the File even when mkdirs fails or throws, so callers cannot assume the folder exists.
   */
  private static File getSubDir(Context ctx, String sub) {
    ctx = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx");
    File dir = new File(getCacheRoot(ctx), sub);
    try {
      if (!dir.exists()) {
        dir.mkdirs();
      }
    } catch (Throwable ignore) {

    }
    return dir;
  }
}
