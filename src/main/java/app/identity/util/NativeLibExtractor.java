/*
 * Copies a native library out of the installed package files onto disk. extractLibrary asks
 * findLibInApks to search the base APK and any split APKs from getApkPaths for an entry
 * lib/<abi>/<soName>, trying ABIs in the order given. The zip holding the match stays open inside
 * the returned ApkLibEntry until extractLibrary's finally block closes it. If nothing is found,
 * the names collected by listLibNames go into a LibLoadException. The copy ends by widening the
 * output file's permissions.
 */
package app.identity.util;

import android.content.Context;
import android.os.Build;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor implements SafeUtils.Options {
  private ApkLibEntry findLibInApks(Context context, String[] abis, String soName, RequestRunner log) {
    var ctx = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
    var apkFiles = getApkPaths(ctx);
    var apkCount = apkFiles.length;
    for(int apkIndex = 0; apkIndex<apkCount; apkIndex++) {
      var apkPath = apkFiles[apkIndex];
      ZipFile zf = null;
      // Opening is tried up to five times; an IOException just moves to the next try, and if all
      // five fail zf stays null and this APK is skipped.
      for(int attempt = 0; attempt<5; attempt++) {
        try {
          zf = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
          break;
        } catch(IOException e) { }
      }

      if(zf != null) {
        for(var attempt = 0; attempt<5; attempt++) {
          var abisLength = abis.length;
          for(var abiIndex = 0; abiIndex<abisLength; abiIndex++) {
            var abi = abis[abiIndex];
            // On Android the separator is '/', so abi "arm64-v8a" and soName "libfoo.so" give
            // "lib/arm64-v8a/libfoo.so".
            var libEntryName = "lib" + File.separatorChar + abi + File.separatorChar + soName;
            // A null runner fails here with NullPointerException, but only once some APK has been
            // opened.
            Objects.requireNonNull(log);
            String.format(Locale.US, "Looking for %s in APK %s...", libEntryName, apkPath);
            ZipEntry libEntry = zf.getEntry(libEntryName);
            if(libEntry != null) {
              // The zip is returned still open; the caller owns it and must close it.
              return new ApkLibEntry(zf, libEntry);
            }
          }
        }

        // Reached only when no ABI matched in this APK, so its zip is closed before the next APK
        // is tried.
        try {
          zf.close();
        } catch(IOException e) { }
      }
    }
    // Null means no APK held the library under any of the given ABIs.
    return null;
  }

  public void extractLibrary(Context ctx, String[] abi, String soName, File outputPath, RequestRunner runner) {
    var ctx2 = (Context)ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx");
    var apkLib = (ApkLibEntry)null;

    try {
      apkLib = findLibInApks(ctx2, abi, soName, runner);
      // No APK holds the library: the exception carries the names listLibNames found, or, if it
      // threw, that exception's text as a one-element array.
      if(apkLib == null) {
        String[] libNames;
        try {
          libNames = listLibNames(ctx2, soName);
        } catch(Exception e) {
          libNames = new String[]{e.toString()};
        }
        throw new LibLoadException(soName, abi, libNames);
      }

      // up to five attempts; a failed attempt is silently retried
      for(int attempt = 0; attempt < 5; ++attempt) {
        String.format(Locale.US, "Found %s! Extracting...", soName);
        try {
          // An existing output file is reused; a missing one that cannot be created abandons this
          // attempt.
          if(!outputPath.exists() && !outputPath.createNewFile()) {
            continue;
          }
        } catch(IOException e) {
          continue;
        }

        FileOutputStream out = null;
        InputStream in = null;
        try {
          in = apkLib.zipFile.getInputStream(apkLib.zipEntry);
          // Opening the stream truncates the file, so a retry starts from an empty file.
          out = new FileOutputStream(outputPath);
          var available = 0L;
          byte[] buffer = new byte[4096];

          while(true) {
            int read = in.read(buffer);
            if(read == -1) {
              break;
            }

            out.write(buffer, 0, read);
            available += read;
          }
          out.flush();
          // sync forces the bytes to storage before the length check reads the file size.
          out.getFD().sync();
          // A mismatch, e.g. 8192 bytes copied but 4096 on disk, starts another attempt; the
          // finally below still closes both streams first.
          if(available != outputPath.length()) {
            continue;
          }
        } catch(IOException e) {
          continue;
        } finally {
          closeQuietly(in);
          closeQuietly(out);
        }

        // Reached only after a verified copy; the false argument makes read and execute apply to
        // all users, while setWritable(true) applies to the owner only.
        outputPath.setReadable(true, false);
        outputPath.setExecutable(true, false);
        outputPath.setWritable(true);
        return;
      }
    } finally {
      // Runs on every exit, including the LibLoadException and the case where all five attempts
      // fail and the method returns normally without a verified file.
      try {
        if(apkLib != null && apkLib.zipFile != null) {
          apkLib.zipFile.close();
        }
      } catch(IOException e) { }
    }
  }

  /**
   * A null stream is ignored and close errors are swallowed, so closing never replaces the copy's
   * outcome.
   */
  private void closeQuietly(Closeable stream) {
    var tmp = (Closeable)ZeusTransformUtils.wrapperContextForParams(stream, Closeable.class, "com.byted.rewardx");
    if(tmp != null) {
      try {
        tmp.close();
      } catch(IOException e) { }

    }
  }

  /**
   * Base APK first, then splits: a base with two splits gives a three-element array; below
   * Lollipop, or with no splits, only the base path.
   */
  private String[] getApkPaths(Context ctx) {
    var ctx2=(Context)ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx");
    var ai = ctx2.getApplicationInfo();
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      var splitSourceDirs = ai.splitSourceDirs;
      if(splitSourceDirs != null && splitSourceDirs.length != 0) {
        var apkFiles = new String[splitSourceDirs.length + 1];
        apkFiles[0] = ai.sourceDir;
        System.arraycopy(splitSourceDirs, 0, apkFiles, 1, splitSourceDirs.length);
        return apkFiles;
      }
    }

    return new String[]{ai.sourceDir};
  }

  private String[] listLibNames(Context ctx, String soName) {
    var ctx2 = (Context)ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "com.byted.rewardx");
    var pattern = Pattern.compile("lib" + File.separatorChar + "" + File.separatorChar + "]*)" + File.separatorChar + soName);
    // A set, so a name matched in several APKs is returned once, in no fixed order.
    var result = new HashSet<String>();
    var apkFiles = getApkPaths(ctx2);
    var apkCount = apkFiles.length;

    for(int apkIndex = 0; apkIndex<apkCount; apkIndex++) {
      var apkFile = apkFiles[apkIndex];
      ZipFile zf;
      try {
        // An APK that cannot be opened is skipped, with no retry.
        zf = new ZipFile(new File(apkFile), ZipFile.OPEN_READ);
      } catch(IOException e) {
        continue;
      }

      ZipFile tmpZipFile = zf;

      for(Enumeration<? extends ZipEntry> entries = tmpZipFile.entries(); entries.hasMoreElements(); ) {
        ZipEntry z = (ZipEntry)ZeusTransformUtils.preCheckCast(entries.nextElement(), ZipEntry.class, "com.byted.rewardx");
        var entryName = z.getName();
        Matcher m = pattern.matcher(entryName);
        if(m.matches()) {
          result.add(m.group(1));
        }
      }
    }

    return result.toArray(new String[result.size()]);
  }

  /**
   * Pairs an open zip with the entry found in it; whoever holds it is responsible for closing
   * zipFile.
   */
  static class ApkLibEntry {
    public ZipFile zipFile;
    public ZipEntry zipEntry;

    public ApkLibEntry(ZipFile zipFile, ZipEntry zipEntry) {
      this.zipFile = zipFile;
      this.zipEntry = zipEntry;
    }
  }
}
