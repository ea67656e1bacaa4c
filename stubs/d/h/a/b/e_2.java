package d.h.a.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands for a renamed file helper (obfuscated): a copies a file, making the target's folder.
 */
public class e_2 {
    public static void a(String src, String dst) throws IOException {
        new File(dst).getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
