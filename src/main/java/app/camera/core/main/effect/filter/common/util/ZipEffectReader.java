/*
 * Neither method closes the stream it gets, and each reads it to the end, so the caller opens a
 * fresh stream over the same zip for each pass and closes it.
 */
package app.camera.core.main.effect.filter.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an effect zip in two passes: readEntries lists the entries with their write times, grouped
 * by top-level folder, e.g. "none/filter.png" under "none"; extract writes the listed entries
 * under a folder and gives each file its write time.
 */
public class ZipEffectReader {

    /**
     * One entry as readEntries saw it: its full name inside the zip, its write time and whether it
     * is a folder.
     */
    public static class Entry {
        public String name;
        public long time;
        public boolean directory;
    }

    public static Map<String, ArrayList<Entry>> readEntries(InputStream inputStream) throws IOException {
        Map<String, ArrayList<Entry>> entries = new HashMap<>();
        ZipInputStream zip = new ZipInputStream(inputStream);
        for (ZipEntry zipEntry; (zipEntry = zip.getNextEntry()) != null; ) {
            Entry entry = new Entry();
            entry.name = zipEntry.getName();
            entry.time = zipEntry.getTime();
            entry.directory = zipEntry.isDirectory();
            // The group key is the part before the first slash: "none/filter.png" and the folder
            // entry "none/" both give "none"; a root file "a.png" forms its own group.
            String folder = entry.name.split("/", 2)[0];
            if (!entries.containsKey(folder)) {
                entries.put(folder, new ArrayList<Entry>());
            }
            entries.get(folder).add(entry);
        }
        return entries;
    }

    public static void extract(InputStream inputStream, File destDir, Map<String, ArrayList<Entry>> entries) throws IOException {
        // Flattens the groups into one map by entry name; only names still in it are written, so
        // removing a folder's group skips that folder.
        Map<String, Entry> listed = new HashMap<>();
        for (ArrayList<Entry> list : entries.values()) {
            for (Entry entry : list) {
                listed.put(entry.name, entry);
            }
        }
        ZipInputStream zip = new ZipInputStream(inputStream);
        byte[] buffer = new byte[8192];
        for (ZipEntry zipEntry; (zipEntry = zip.getNextEntry()) != null; ) {
            Entry entry = listed.get(zipEntry.getName());
            // Names climbing out of destDir are skipped.
            if (entry == null || entry.name.contains("..")) {
                continue;
            }
            File file = new File(destDir, entry.name);
            if (entry.directory) {
                file.mkdirs();
                continue;
            }
            // A file may come before its folder's own entry or have none, so its parents are made
            // here.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                IoUtils.closeQuietly(out);
            }
            // getTime gives -1 for an entry with no time, so such files keep the time they were
            // written.
            if (entry.time > 0) {
                file.setLastModified(entry.time);
            }
        }
    }
}
