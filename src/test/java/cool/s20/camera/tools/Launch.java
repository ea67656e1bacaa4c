/*
 * Starts the local download and feedback servers, then runs the nested Snapshot class through
 * JUnit so that RobolectricTestRunner loads it in its sandbox with native graphics. Snapshot reads
 * its settings from system properties and builds the activity with an intent holding the parsed
 * extras. It drains the main looper and may advance time further, then draws the decor view into a
 * PNG and writes an indented dump of the visible views to a text file and to stdout. The servers
 * start before runClasses because the screen may reach them while it runs.
 */
package cool.s20.camera.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one activity under Robolectric outside the test suite and writes a PNG of it plus a dump
 * of the visible view tree. Not a test: surefire's default includes (*Test, Test*, *Tests,
 * *TestCase) do not match this name.
 *
 * <p>System properties: launch.activity (class name), launch.out (folder), launch.qualifiers
 * (Robolectric device qualifiers, e.g. w411dp-h891dp-xxhdpi), launch.extras (intent extras,
 * comma-separated key=value; true/false become booleans, the rest strings), launch.wait (ms to
 * let background work and delayed posts run before the picture). The local download
 * server (servers.DownloadServer) and feedback server (servers.FeedbackServer) run while the
 * screen does.
 */
public final class Launch {
    public static void main(String[] args) throws java.io.IOException {
        // screens that download fetch from the local download server
        servers.DownloadServer.start();
        // the feedback screen sends to the local feedback server
        servers.FeedbackServer.start();
        // Calling launch() directly would skip the runner, so no sandbox or shadows would apply.
        Result result = JUnitCore.runClasses(Snapshot.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit code 1 when any failure was reported, 0 otherwise; System.exit ends the process
        // even if the servers still have threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's sandbox; JUnit only drives it. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Snapshot {
        @Test
        public void launch() throws Exception {
            String name = System.getProperty("launch.activity",
                    "com.camera.function.main.ui.CameraHomePageActivity");
            File outDir = new File(System.getProperty("launch.out", "target/launch"));
            String qualifiers = System.getProperty("launch.qualifiers", "");
            // An empty value keeps Robolectric's default device; qualifiers must be set before the
            // activity is built so its resources are resolved with them.
            if (!qualifiers.isEmpty()) {
                RuntimeEnvironment.setQualifiers(qualifiers);
            }
            // The cast is unchecked; a missing class makes Class.forName throw, which fails the
            // run.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            try (ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent(cls)).setup()) {
                // Runs everything already posted, including posts made during onCreate and
                // onResume.
                shadowOf(Looper.getMainLooper()).idle();
                // Each round sleeps 50 ms of real time so background threads progress, then moves
                // the looper clock 50 ms so delayed posts come due; launch.wait=120 gives rounds
                // at 120, 70 and 20, so 150 ms in all.
                for (long t = Long.getLong("launch.wait", 0); t > 0; t -= 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                }
                View decor = controller.get().getWindow().getDecorView();
                outDir.mkdirs();
                // Files are named after the simple class name, so a later run of the same activity
                // overwrites them.
                String base = cls.getSimpleName();

                Bitmap bitmap = Bitmap.createBitmap(
                        decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File png = new File(outDir, base + ".png");
                try (FileOutputStream os = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality argument has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }

                StringWriter tree = new StringWriter();
                dump(decor, 0, new PrintWriter(tree, true));
                File txt = new File(outDir, base + ".txt");
                Files.write(txt.toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
                System.out.print(tree);
                System.out.println("wrote " + png + " and " + txt);
            }
        }

        private static Intent intent(Class<? extends Activity> cls) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // For "premium=true, src=home" this yields a boolean true and the string "home"; an
            // unset property gives one empty piece, which is skipped.
            for (String pair : System.getProperty("launch.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                // Pieces with no '=' or with an empty key before it are skipped; the value is
                // everything after the first '=', so "a=b=c" gives "b=c".
                if (eq <= 0) continue;
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                // The match is case-sensitive: "TRUE" stays a string.
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
            return intent;
        }

        private static void dump(View v, int depth, PrintWriter out) {
            // Invisible and gone views are left out together with their whole subtree.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder();
            // Two spaces of indent per level of depth.
            for (int i = 0; i < depth; i++) line.append("  ");
            line.append(v.getClass().getName());
            if (v.getId() != View.NO_ID) {
                line.append(" id=").append(idName(v));
            }
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            line.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
                    .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
            if (v instanceof TextView) {
                line.append(" text=\"").append(((TextView) v).getText()).append('"');
            }
            out.println(line);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
            }
        }

        private static String idName(View v) {
            try {
                // This gives the full resource name, package:type/name; an id with no resource
                // entry falls back to hex, so 42 prints as 0x0000002a.
                return v.getResources().getResourceName(v.getId());
            } catch (Resources.NotFoundException e) {
                return String.format("0x%08x", v.getId());
            }
        }
    }
}
