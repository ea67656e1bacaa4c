/*
 * Static, stateless one-line helpers used by unrelated callers. They cover string and
 * StringBuilder concatenation, fixed float and int formulas with rounding, list indexes counted
 * from the end, preference reads and writes, view tinting and summaries, and logging. The rest are
 * thin calls into Glide, RenderScript, Matrix and an h264 CAVLCReader. No method calls another or
 * shares state, so each can be changed on its own.
 */
package app.util.helper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.renderscript.Allocation;
import android.renderscript.Element;

import lib.common.core.utils.helper.AppUtils;

import com.camera.function.main.ui.CameraHomePageActivity;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.edit.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.edit.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.google.android.exoplayer2.util.Log;
import com.googlecode.mp4parser.RequiresParseDetailAspect;
import com.googlecode.mp4parser.h264.read.CAVLCReader;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.effect.resource.BeautyResource;
import app.camera.listener.CameraSettingsFragment;
import app.media.data.model.KeyValueItem;
import app.feedback.DensityUtils;
import app.graphics.edit.draw.model.DrawItem;

import org.mp4parser.aspectj.lang.JoinPoint;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonHelpers {

    public static String appendLong(String s, long l) {
        return s + l;
    }

    public static String appendUri(String s, Uri uri) {
        return s + uri;
    }

    /**
     * Fragment text comes from its toString(); a null fragment is written as "null" rather than
     * throwing.
     */
    public static String wrapFragment(String s, Fragment fragment, String s1) {
        return s + fragment + s1;
    }

    public static String concat(String s, String s1) {
        return s + s1;
    }

    public static String concatThreeStrings(String s, String s1, String s2) {
        return s + s1 + s2;
    }

    /**
     * The builder is mutated in place, so the caller's builder keeps the appended text beyond the
     * returned snapshot.
     */
    public static String finishWithIntAndChar(StringBuilder builder, int i, char c) {
        builder.append(i);
        builder.append(c);
        return builder.toString();
    }

    public static String finishWithIntAndString(StringBuilder builder, int i, String s) {
        builder.append(i);
        builder.append(s);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String s, String s1) {
        builder.append(s);
        builder.append(s1);
        return builder.toString();
    }

    /**
     * Computes f2 - f*f1 - f3; for f=2, f1=3, f2=10, f3=1 the result is 3.
     */
    public static float subtractProductAndOffset(float f, float f1, float f2, float f3) {
        return f2 - f * f1 - f3;
    }

    public static String finishWithThreeStrings(StringBuilder builder, String s, String s1, String s2) {
        builder.append(s);
        builder.append(s1);
        builder.append(s2);
        return builder.toString();
    }

    /**
     * The date is read from the current clock on each call, so results differ between calls.
     */
    public static String finishWithDate(SimpleDateFormat format, StringBuilder builder, String s) {
        builder.append(format.format(new Date()));
        builder.append(s);
        return builder.toString();
    }

    /**
     * The formatted time plus s is passed as the directory type, and the path of the directory
     * returned for that type is the result.
     */
    public static String externalStoragePathWithTimestamp(SimpleDateFormat format, StringBuilder builder, String s) {
        builder.append(format.format(new Date()));
        builder.append(s);
        return Environment.getExternalStoragePublicDirectory(builder.toString()).getPath();
    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder builderWithInt(String s, int i, String s1) {
        return new StringBuilder().append(s).append(i).append(s1);
    }

    public static StringBuilder builderWithString(String s, String s1) {
        return new StringBuilder().append(s).append(s1);
    }

    /**
     * The aspect's before advice runs on joinPoint before the builder is created.
     */
    public static StringBuilder builderAfterParseCheck(JoinPoint joinPoint, String s) {
        RequiresParseDetailAspect.aspectOf().before(joinPoint);
        return new StringBuilder(s);
    }

    /**
     * The copy keeps later changes to map out of the returned view. It is shallow, so the values
     * stay shared.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static void setCornerPathEffect(float f, Paint paint) {
        paint.setPathEffect(new CornerPathEffect(f));
    }

    /**
     * Writes the current epoch milliseconds under key s and saves with apply(), which does not
     * wait for the disk write.
     */
    public static void putCurrentTime(SharedPreferences.Editor editor, String s) {
        editor.putLong(s, System.currentTimeMillis()).apply();
    }

    /**
     * Computes (f2 - f*f1)*f3; f=1, f1=2, f2=5, f3=3 gives 9.
     */
    public static float scaledDifference(float f, float f1, float f2, float f3) {
        return (f2 - f * f1) * f3;
    }

    /**
     * Options are applied before load; s goes through Uri.parse rather than being treated as a
     * file.
     */
    public static void loadImage(RequestBuilder<?> request, RequestOptions options, String s, ImageView view) {
        request.apply(options);
        request.load(Uri.parse(s)).into(view);
    }

    public static void putBooleanPreference(CameraHomePageActivity activity, String s, boolean z) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(s, z).apply();
    }

    /**
     * i is a color resource id resolved through the activity's resources, not a color value.
     */
    public static void setButtonColor(CoolCameraMainActivity activity, int i, ImageButton button) {
        button.setColorFilter(activity.getResources().getColor(i));
    }

    public static void setImageColor(CoolCameraMainActivity activity, int i, ImageView view) {
        view.setColorFilter(activity.getResources().getColor(i));
    }

    public static void setTextColor(CoolCameraMainActivity activity, int i, TextView view) {
        view.setTextColor(activity.getResources().getColor(i));
    }

    public static void setListPreferenceSummary(CameraSettingsFragment fragment, int i, ListPreference preference) {
        preference.setSummary(fragment.getResources().getString(i));
    }

    /**
     * Computes the square root of d1 to the power d2, plus d3; 3, 2, 16 gives 5, and a negative
     * sum gives NaN.
     */
    public static double sqrtOfPowerPlus(double d1, double d2, double d3) {
        return Math.sqrt(Math.pow(d1, d2) + d3);
    }

    public static void setPreferenceSummary(CameraSettingsFragment fragment, int i, Preference preference) {
        preference.setSummary(fragment.getResources().getString(i));
    }

    /**
     * Computes (f - f1)*f2 + f3; 5, 1, 2, 3 gives 11.
     */
    public static float scaleOffsetAdd(float f, float f1, float f2, float f3) {
        return (f - f1) * f2 + f3;
    }

    /**
     * s1 is the log tag; the message is s followed by i.
     */
    public static void logWarningWithInt(String s, int i, String s1) {
        Log.w(s1, s + i);
    }

    /**
     * Math.round on a float rounds half up to an int: f=1, f1=0.25, f2=2 gives 2.5, then 3.
     */
    public static int roundScaledSum(float f, float f1, float f2) {
        return Math.round((f + f1) * f2);
    }

    public static void addBeautyResource(String s, int i, String s1, String s2, List list) {
        list.add(new BeautyResource(s, i, s1, s2));
    }

    /**
     * Computes f*f1/f2, rounded. When f2 is zero, an infinite quotient is clamped to the int range
     * and NaN from 0/0 becomes 0.
     */
    public static int roundedProduct(float f, float f1, float f2) {
        return Math.round(f * f1 / f2);
    }

    public static void describeFragment(String s, Fragment fragment) {
        String s1 = s + fragment;
    }

    /**
     * Divides before scaling: 3, 4, 10 gives 7.5, rounded to 8.
     */
    public static int roundedQuotient(float f, float f1, float f2) {
        return Math.round(f / f1 * f2);
    }

    public static float productRatioPlus(float f, float f1, float f2, float f3) {
        return f * f1 / f2 + f3;
    }

    /**
     * Divides, then scales twice: 1, 2, 3, 3 gives 4.5, rounded to 5.
     */
    public static int roundedScaledQuotient(float f, float f1, float f2, float f3) {
        return Math.round(f / f1 * f2 * f3);
    }

    /**
     * s is the intent action; only receivers registered with this LocalBroadcastManager get it.
     */
    public static void broadcastAction(String s, LocalBroadcastManager manager) {
        manager.sendBroadcast(new Intent(s));
    }

    /**
     * Integer division truncates toward zero, and a zero i1 throws ArithmeticException. With
     * i=100, a 20 px conversion of f and i1=30, the result is 2.
     */
    public static int remainingPerUnit(float f, int i, int i1) {
        return (i - DensityUtils.dpToPx(f)) / i1;
    }

    public static void logWarningWithString(String s, String s1, String s2) {
        Log.w(s2, s + s1);
    }

    /**
     * Multiplies before dividing to keep precision, but the product can overflow int; 10, 4, 5, 4
     * gives 30/4 = 7.
     */
    public static int scaleIntDifference(int i, int i1, int i2, int i3) {
        return (i - i1) * i2 / i3;
    }

    public static void setTextWithInt(StringBuilder builder, int i, String s, TextView view) {
        builder.append(i);
        builder.append(s);
        view.setText(builder.toString());
    }

    /**
     * Computes i*i1/i2 + i3 with truncating division; 7, 3, 2, 1 gives 11.
     */
    public static int scaleIntPlus(int i, int i1, int i2, int i3) {
        return i * i1 / i2 + i3;
    }

    public static void appendWithSeparator(StringBuilder builder, String s, char c, String s1) {
        builder.append(s);
        builder.append(c);
        builder.append(s1);
    }

    /**
     * Subtracts the scaled difference from i4; 10, 4, 5, 4, 20 gives 13.
     */
    public static int subtractScaledIntDifference(int i, int i1, int i2, int i3, int i4) {
        return i4 - (i - i1) * i2 / i3;
    }

    /**
     * Removes by index counted from the end: i=1 drops the last element, while i of 0 or above the
     * size throws IndexOutOfBoundsException.
     */
    public static void removeFromEnd(ArrayList list, int i) {
        list.remove(list.size() - i);
    }

    /**
     * Integer overflow wraps silently, so the result can be negative.
     */
    public static int hashPlusTimes(String s, int i, int i1) {
        return (s.hashCode() + i) * i1;
    }

    /**
     * Copies the element i places from the end; i=1 copies the last one.
     */
    public static void copyFromEnd(ArrayList list, int i, ArrayList list1) {
        list1.add(list.get(list.size() - i));
    }

    /**
     * The reader gets the label s+i+s1, so "a", 2, "b" becomes "a2b"; read errors propagate as
     * IOException.
     */
    public static int readIndexedUE(String s, int i, String s1, CAVLCReader reader) throws IOException {
        return reader.readUE(new StringBuilder(s).append(i).append(s1).toString());
    }

    public static void copyUnmodifiable(HashMap map) {
        Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static float subtractScaledDifference(float f, float f1, float f2, float f3) {
        return f3 - (f - f1) * f2;
    }

    public static boolean isElementCompatible(Allocation allocation, Element element) {
        return allocation.getType().getElement().isCompatible(element);
    }

    /**
     * The builder's whole contents are parsed, such as "#" plus "FF0000"; unparseable text makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public static int parseColorFromBuilder(StringBuilder builder, String s) {
        builder.append(s);
        return Color.parseColor(builder.toString());
    }

    /**
     * getActivity() returns null once the fragment is detached, which makes this call throw
     * NullPointerException.
     */
    public static boolean isKnownActivityPackage(FilterListFragment fragment) {
        return AppUtils.isKnownPackage(fragment.getActivity().getPackageName());
    }

    /**
     * postScale on a fresh identity matrix gives a plain scale about the origin.
     */
    public static Matrix scaleMatrix(float f, float f1) {
        Matrix matrix = new Matrix();
        matrix.postScale(f, f1);
        return matrix;
    }

    public static boolean isAllowedActivityPackage(FilterListFragment fragment) {
        return AppUtils.isAllowedPackage(fragment.getActivity().getPackageName());
    }

    /**
     * Sets bitmap filtering on paint as a side effect; the returned matrix is a fresh identity,
     * unrelated to paint.
     */
    public static Matrix newMatrixWithFilter(Paint paint, boolean z) {
        paint.setFilterBitmap(z);
        return new Matrix();
    }

    public static float quotientProductPlus(float f, float f1, float f2, float f3) {
        return f / f1 * f2 + f3;
    }

    /**
     * Adds item to list and returns a separate DrawItem constructed from source; that copy is not
     * added.
     */
    public static DrawItem addAndCopy(ArrayList list, DrawItem item, DrawItem source) {
        list.add(item);
        return new DrawItem(source);
    }

    public static boolean getBooleanPreference(MainMenuFragment fragment, String s, boolean z) {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean(s, z);
    }

    /**
     * Adds item and returns a new KeyValueItem from s and s1, which is not added.
     */
    public static KeyValueItem addAndCreate(List list, KeyValueItem item, String s, String s1) {
        list.add(item);
        return new KeyValueItem(s, s1);
    }

    public static boolean readIndexedBool(String s, int i, String s1, CAVLCReader reader) throws IOException {
        return reader.readBool(new StringBuilder(s).append(i).append(s1).toString());
    }

    /**
     * The index is size plus i, so i must be negative: i=-1 reads the last element.
     */
    public static Object getFromSizeOffset(ArrayList list, int i) {
        return list.get(list.size() + i);
    }

    /**
     * Computes f/f1/f2*f3; 12, 2, 3, 5 gives 10.
     */
    public static float divideTwiceScaled(float f, float f1, float f2, float f3) {
        return f / f1 / f2 * f3;
    }

    /**
     * i=1 returns the last element; i=0 throws.
     */
    public static Object getFromEnd(List list, int i) {
        return list.get(list.size() - i);
    }

    /**
     * Computes f2 - f*f1 - f3 + f4; 2, 3, 10, 1, 4 gives 7.
     */
    public static float subtractProductOffsetPlus(float f, float f1, float f2, float f3, float f4) {
        return f2 - f * f1 - f3 + f4;
    }

    /**
     * Appends a space, then the view, its adapter, layout manager and context, and returns the
     * builder's contents.
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    public static String fileNameSubstring(File file, String suffix, String path, int nameStart) {
        // The end index comes from file's name, but the substring is cut from path. If suffix is
        // absent, the end is -1 and substring throws.
        return path.substring(nameStart, file.getName().lastIndexOf(suffix));
    }

    public static String appendInt(String s, int i) {
        return s + i;
    }

    /**
     * Computes f*f1 - f2 + f3; 2, 3, 1, 4 gives 9.
     */
    public static float productMinusPlus(float f, float f1, float f2, float f3) {
        return f * f1 - f2 + f3;
    }

    public static String concatWithInt(String s, int i, String s1) {
        return s + i + s1;
    }

    /**
     * Ints are joined as decimal text: "w", 3, "x", 4 gives "w3x4".
     */
    public static String concatWithTwoInts(String s, int i, String s1, int i1) {
        return s + i + s1 + i1;
    }
}
