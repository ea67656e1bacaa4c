/*
 * Reads and writes whole files as UTF-8 text through java.nio.file.Files, turning I/O failures
 * into return values instead of exceptions.
 */
package app.tools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole-file UTF-8 text. A read that fails gives null; a write that fails gives false.
 */
public class FileIOUtils {

    public static String readString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeString(String path, String text) {
        File file = new File(path).getAbsoluteFile();
        // getAbsoluteFile makes getParentFile non-null even for a bare name, so missing folders
        // are created first; a mkdirs failure shows up later as the write's IOException.
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
