/*
 * Small helpers over java.io.File: an existence check, a recursive delete, a folder listing, a
 * byte read, and a text write that hands off to FileIOUtils.
 */
package blend.common.storage.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tools.FileIOUtils;

public class FileUtils {

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    // Removes a file, or a folder with everything in it.
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion there;
        // children are removed first because File.delete fails on a non-empty folder, and failures
        // are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // The entries of a folder; none when it is missing.
    public static List<File> listFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // A non-empty result comes from Arrays.asList and is fixed-size, so adding to it throws;
        // only the empty case is a growable ArrayList.
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // Null on any read failure, so callers must check before use.
            return null;
        }
    }

    public static void writeFile(String path, String text) {
        // The boolean from writeString is not passed on, so callers cannot tell whether the write
        // worked.
        FileIOUtils.writeString(path, text);
    }
}
