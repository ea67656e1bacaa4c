package app.store.billing.play.service.internal;

import android.os.Bundle;
import android.util.Log;

/**
 * Stands for the billing library's log and store-answer helper (d.s.b.c.g.l.i_2 is the same under
 * its obfuscated name).
 */
public class BillingLogger {
    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarningWithError(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    /** The response code a store answer carries; 0 when it carries none. */
    public static int getResponseCode(Bundle answer, String tag) {
        return answer.getInt("RESPONSE_CODE");
    }

    public static String getDebugMessage(Bundle answer, String tag) {
        return answer.getString("DEBUG_MESSAGE", "");
    }
}
