/*
 * Builds a one-entry APK zip that holds a library only under x86_64 and points the application's
 * sourceDir at it. It then checks that the extractor copies the entry's bytes unchanged to the
 * output file.
 */
package app.identity.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeLibExtractorTest {

    @Test
    public void theLibraryIsCopiedOutOfTheApkAndAMissingOneIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] so = {0x7f, 'E', 'L', 'F', 1, 2, 3};
        File apk = File.createTempFile("base", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/x86_64/libdemo.so"));
            zip.write(so);
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        File out = new File(app.getCacheDir(), "libdemo.so");
        NativeLibExtractor extractor = new NativeLibExtractor();
        RequestRunner runner = new RequestRunner(new DefaultTransport(), extractor);

        // arm64-v8a comes first but has no entry, so the copy must come from the next ABI in the
        // list.
        extractor.extractLibrary(app, new String[]{"arm64-v8a", "x86_64"}, "libdemo.so", out, runner);

        assertArrayEquals(so, Files.readAllBytes(out.toPath()));
        // A library with no entry under any listed ABI is expected to raise LibLoadException.
        assertThrows(LibLoadException.class, () -> extractor.extractLibrary(app, new String[]{"x86_64"}, "libother.so", new File(app.getCacheDir(), "libother.so"), runner));
    }
}
