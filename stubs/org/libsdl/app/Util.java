// Stand-in for the SDL player's helper (org.libsdl.app.Util) that tplayer.BaseActivity uses to
// fetch and install the decoder libraries: picks the CPU type from the device's ABIs, names the
// download, unzips it with java.util.zip and copies the libraries into the app's own folder.
package org.libsdl.app;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/** File work for the decoder libraries. */
public final class Util {

    /** No decoder build fits this device. */
    public static final int CPU_NONE = -1;
    public static final int CPU_ARMV5 = 0;
    public static final int CPU_ARMV7 = 1;
    public static final int CPU_ARMV7_NEON = 2;

    /** JVM property: base URL of the library downloads (default http://player-lib.example/tplayer/). */
    public static final String PROPERTY_DOWNLOAD_BASE = "libsdl.download.base";
    private static final String DEFAULT_DOWNLOAD_BASE = "http://player-lib.example/tplayer/";

    /** Folder under the app's private data that holds the installed libraries. */
    private static final String LIB_DIR = "tplayer_lib";

    private Util() {
    }

    /** The CPU type of this device from its ABIs: one of the CPU_ constants. */
    public static int getCPUType() {
        List<String> abis = Build.SUPPORTED_ABIS != null
                ? Arrays.asList(Build.SUPPORTED_ABIS) : Arrays.<String>asList();
        if (abis.contains("arm64-v8a")) {
            return CPU_ARMV7_NEON;
        }
        if (abis.contains("armeabi-v7a")) {
            return cpuHasNeon() ? CPU_ARMV7_NEON : CPU_ARMV7;
        }
        if (abis.contains("armeabi")) {
            return CPU_ARMV5;
        }
        return CPU_NONE;
    }

    /** Folder name of a CPU type's libraries, or null for {@link #CPU_NONE}. */
    public static String getFolderNameByType(int type) {
        switch (type) {
            case CPU_ARMV5:
                return "armv5";
            case CPU_ARMV7:
                return "armv7";
            case CPU_ARMV7_NEON:
                return "armv7_neon";
            default:
                return null;
        }
    }

    /** URL of the zip of a CPU type's libraries, or null for {@link #CPU_NONE}. */
    public static String getDownloadUrlByType(int type) {
        String folder = getFolderNameByType(type);
        if (folder == null) {
            return null;
        }
        String base = System.getProperty(PROPERTY_DOWNLOAD_BASE, DEFAULT_DOWNLOAD_BASE);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + folder + "/lib.zip";
    }

    /**
     * Path of library {@code libName} of {@code folderName} in the app's private data; with an
     * empty {@code libName}, the folder itself (ending with "/").
     */
    public static String getLibPath(String folderName, String libName, Context context) {
        File dir = new File(context.getDir(LIB_DIR, Context.MODE_PRIVATE), folderName == null ? "" : folderName);
        if (libName == null || libName.isEmpty()) {
            return dir.getAbsolutePath() + "/";
        }
        return new File(dir, libName).getAbsolutePath();
    }

    /** Unzips {@code zipFile} into {@code folderPath}, keeping the entries' folders. */
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        File target = new File(folderPath);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot make " + target);
        }
        String base = target.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new ZipException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("cannot make " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot make " + parent);
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        }
    }

    /**
     * Copies file {@code srcPath} to {@code destDir}/{@code name}, making the folder if needed.
     * Returns false when the source is not a file or the copy fails.
     */
    public static boolean copyFile(String srcPath, String destDir, String name) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(new File(dir, name))) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Whether /proc/cpuinfo lists the NEON feature. */
    private static boolean cpuHasNeon() {
        File cpuinfo = new File("/proc/cpuinfo");
        if (!cpuinfo.canRead()) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(cpuinfo))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                if (lower.startsWith("features") && lower.contains("neon")) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
