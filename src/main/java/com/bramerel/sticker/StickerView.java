/*
 * stickers holds the draw order: the last is drawn on top and hit first. current is the one that
 * gets a border and icons. onTouchEvent works as a small state machine. ACTION_DOWN chooses ICON
 * or DRAG and records the start through startZoom, a second finger turns DRAG into ZOOM, moves
 * translate, scale or forward to the icon, and lifting reports the result. Each move rebuilds the
 * matrix from downMatrix plus the change since the gesture began rather than adding steps, so
 * rounding does not pile up. Callbacks go through listener(), so a missing operationListener is
 * harmless.
 */
package com.bramerel.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers over a photo. A touch selects the sticker under the finger and drags it; two
 * fingers scale and rotate it; the corner icons of the current sticker run their events. While
 * rotating, the angle is broadcast locally as "show_rotate_value" (extra "value"), then
 * "hide_rotate_value". Touches on empty space pass through to the views below.
 */
public class StickerView extends View {

    /**
     * All callbacks default to doing nothing, so an implementer overrides only those it needs.
     */
    public interface StickerListener {
        default void onStickerAdded(Sticker sticker) {
        }

        default void onStickerSelected(Sticker sticker) {
        }

        default void onStickerDeselected(Sticker sticker) {
        }

        default void onStickerTouchedDown(Sticker sticker) {
        }

        default void onStickerClicked(Sticker sticker) {
        }

        default void onStickerDoubleTapped(Sticker sticker) {
        }

        default void onStickerMoved(Sticker sticker) {
        }

        default void onStickerDragFinished(Sticker sticker) {
        }

        default void onStickerScaled(Sticker sticker) {
        }

        default void onStickerZoomFinished(Sticker sticker) {
        }

        default void onStickerFlipped(Sticker sticker) {
        }

        default void onStickerDeleted(Sticker sticker) {
        }

        default void onStickerRemoved(Sticker sticker) {
        }
    }

    /**
     * Gesture state held in mode between touch events.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;
    // Ignores a listener that is not set, so every call below can go through it.
    private static final StickerListener NO_LISTENER = new StickerListener() {
    };

    public StickerListener operationListener;
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Not final: setIcons replaces the list.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    private Sticker current;
    private boolean showBorder = true;
    private boolean showIcons = true;
    private boolean funnySticker;
    /**
     * Only stored and handed back to callers. Drawing and touch never read it.
     */
    private int shapeItemSelectPosition;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also sets the touch distances: an icon is hit within 1.5 radii (18dp), and a drag starts
     * after half a radius (6dp).
     */
    private final float iconRadius;
    /**
     * The current sticker's matrix when the gesture began, the base every move rebuilds from.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Pivot of the zoom and rotation.
     */
    private final float[] mid = new float[2];
    private int mode = NONE;
    private StickerIcon touchedIcon;
    private float downX, downY, oldDistance, oldRotation;
    private boolean moved;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setColor(0xFFFFFFFF);
        // 1dp stroke for the border.
        borderPaint.setStrokeWidth(density);
    }

    private StickerListener listener() {
        return operationListener != null ? operationListener : NO_LISTENER;
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, 1);
    }

    // position 1 puts the sticker in the centre, the only place callers ask for. A funny sticker
    // (the cut-out over its photo) fills the view; others take half of it.
    public void addSticker(final Sticker sticker, final int position) {
        // Before layout the width is 0 and the fit below would be wrong, so the call re-posts
        // itself until the view has a width.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker, position);
                }
            });
            return;
        }
        // Fit the whole sticker, then halve it. A 1080x1440 view and a 500x1000 sticker give
        // min(2.16, 1.44) = 1.44, halved to 0.72, so 360x720 placed at (360,360).
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight());
        if (!funnySticker) {
            scale /= 2;
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        // Appended last, so it is drawn on top. It becomes current without onStickerSelected.
        stickers.add(sticker);
        current = sticker;
        listener().onStickerAdded(sticker);
        invalidate();
    }

    // Puts the new sticker where the current one (or else the last one) is, fitted into its box
    // and centred there, keeping its own shape.
    public void replaceSticker(Sticker sticker) {
        // With nothing selected the top sticker is replaced, and with no stickers the call does
        // nothing.
        Sticker old = current != null ? current : stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
        if (old == null) {
            return;
        }
        // The pre-steps act in the old sticker's own space, before its matrix moves, scales and
        // rotates it. An old 400x400 and a new 200x100 give scale min(2, 4) = 2, so 400x200
        // shifted 100 down.
        float scale = Math.min(old.getWidth() / (float) sticker.getWidth(), old.getHeight() / (float) sticker.getHeight());
        sticker.matrix.set(old.matrix);
        sticker.matrix.preTranslate((old.getWidth() - sticker.getWidth() * scale) / 2, (old.getHeight() - sticker.getHeight() * scale) / 2);
        sticker.matrix.preScale(scale, scale);
        // Same list slot, so the stacking order is kept.
        stickers.set(stickers.indexOf(old), sticker);
        current = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    public void release() {
        removeAllStickers();
        // Also drops the listener, so later callbacks go to NO_LISTENER.
        operationListener = null;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
    }

    public void refreshIcons() {
        invalidate();
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public boolean getIsShowBorder() {
        return showBorder;
    }

    public void setShowIcons(boolean show) {
        showIcons = show;
        invalidate();
    }

    public void setIsFunnySticker(boolean funny) {
        funnySticker = funny;
    }

    public void setShapeItemSelectPosition(int position) {
        shapeItemSelectPosition = position;
    }

    public int getShapeItemSelectPosition() {
        return shapeItemSelectPosition;
    }

    /**
     * Notifies only when something was selected, but redraws either way.
     */
    void deselect() {
        if (current != null) {
            Sticker old = current;
            current = null;
            listener().onStickerDeselected(old);
        }
        invalidate();
    }

    void flipCurrentSticker() {
        if (current != null) {
            // Pivoting on the sticker's own centre, before its matrix, mirrors it in place even
            // when it is rotated.
            current.matrix.preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
            listener().onStickerFlipped(current);
            invalidate();
        }
    }

    void removeCurrentSticker() {
        if (current != null) {
            Sticker old = current;
            stickers.remove(old);
            current = null;
            // A delete fires both callbacks, deleted first.
            listener().onStickerDeleted(old);
            listener().onStickerRemoved(old);
            invalidate();
        }
    }

    // Scales by the finger's distance from the sticker centre and turns by its angle, both
    // compared with where the finger went down.
    void zoomAndRotate(float x, float y) {
        // oldDistance is 0 when the finger went down exactly on the pivot, which would divide by
        // zero.
        if (current == null || oldDistance == 0) {
            return;
        }
        // A finger that started 100px from the pivot and is now 150px away gives scale 1.5. Moving
        // from 90° to 120° around the pivot turns it 30°.
        float scale = (float) Math.hypot(x - mid[0], y - mid[1]) / oldDistance;
        float rotation = angle(mid[0], mid[1], x, y) - oldRotation;
        // Starting again from downMatrix applies the total change once, not once per move.
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, mid[0], mid[1]);
        current.matrix.postRotate(rotation, mid[0], mid[1]);
        listener().onStickerScaled(current);
        float[] values = new float[9];
        current.matrix.getValues(values);
        // Read from the second column, which a left-right flip leaves as it is.
        int degrees = Math.round((float) Math.toDegrees(Math.atan2(-values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y])));
        // For a turn θ at scale s, MSKEW_X is -s·sinθ and MSCALE_Y is s·cosθ, so atan2 gives the
        // sticker's whole angle in -180..180, including turns from earlier gestures.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("show_rotate_value").putExtra("value", degrees));
    }

    void zoomFinished() {
        if (current != null) {
            listener().onStickerZoomFinished(current);
        }
        // Sent even with no current sticker, so the angle display is cleared.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("hide_rotate_value"));
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        // Screen y grows downward, so a positive angle is clockwise.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    private StickerIcon findIcon(float x, float y) {
        if (current == null || !showIcons) {
            return null;
        }
        float[] corners = current.getCorners();
        for (StickerIcon icon : icons) {
            // gravity picks the corner's x, y pair. Where icons overlap, the first in the list
            // wins.
            if (Math.hypot(x - corners[icon.gravity * 2], y - corners[icon.gravity * 2 + 1]) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // From the end, so the top-most sticker wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    // Keeps the matrix and the centre of the current sticker, and the finger's distance and
    // angle from (cx, cy), as the start of a zoom.
    private void startZoom(float cx, float cy, float x, float y) {
        // Needs current to be non-null.
        downMatrix.set(current.matrix);
        mid[0] = cx;
        mid[1] = cy;
        oldDistance = (float) Math.hypot(x - cx, y - cy);
        oldRotation = angle(cx, cy, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Icons are tested before stickers, so an icon that sticks out past the sticker's
                // edge still gets the touch.
                touchedIcon = findIcon(downX, downY);
                if (touchedIcon != null) {
                    mode = ICON;
                } else {
                    Sticker touched = findSticker(downX, downY);
                    if (touched == null) {
                        deselect();
                        // Refusing the down means the rest of this gesture goes to the views
                        // below.
                        return false;
                    }
                    current = touched;
                    listener().onStickerSelected(touched);
                    mode = DRAG;
                    listener().onStickerTouchedDown(current);
                }
                float[] corners = current.getCorners();
                // The midpoint of the left-top and right-bottom corners is the centre even when
                // rotated. This runs for ICON too, so the finger's distance and angle from the
                // centre are ready if the icon calls zoomAndRotate.
                startZoom((corners[0] + corners[6]) / 2, (corners[1] + corners[7]) / 2, downX, downY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only from a drag and only at exactly two fingers, so a third finger does not
                // restart the zoom.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    startZoom((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2, event.getX(1), event.getY(1));
                    // With both fingers the distance and angle are taken between them.
                    oldDistance *= 2;
                    oldRotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Once past half an icon radius, moved stays true, so small jitter still
                    // counts as a click.
                    moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > iconRadius / 2;
                    if (moved) {
                        current.matrix.set(downMatrix);
                        current.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                        listener().onStickerMoved(current);
                    }
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // The second finger seen from the midpoint gives half the spacing and the
                    // angle between the fingers, as at the start.
                    float mx = (event.getX(0) + event.getX(1)) / 2, my = (event.getY(0) + event.getY(1)) / 2;
                    // The pivot stays at the first midpoint, so moving both fingers together does
                    // not move the sticker. Spacing growing from 200 to 300 puts the point 300
                    // from the pivot, scale 1.5.
                    zoomAndRotate(mid[0] + (event.getX(1) - mx) * 2, mid[1] + (event.getY(1) - my) * 2);
                } else if (mode == ICON && touchedIcon.iconEvent != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // Lifting either finger ends the zoom, and NONE keeps the remaining finger
                    // from dragging.
                    mode = NONE;
                    zoomFinished();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Icon actions run only when the finger lifts after touching down on the icon.
                if (mode == ICON && touchedIcon.iconEvent != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                } else if (mode == DRAG && moved) {
                    listener().onStickerDragFinished(current);
                } else if (mode == DRAG) {
                    listener().onStickerClicked(current);
                    // A second click within 300ms also counts as a double tap, and
                    // onStickerClicked fires for both clicks.
                    if (event.getEventTime() - lastClickTime < 300) {
                        listener().onStickerDoubleTapped(current);
                    }
                    lastClickTime = event.getEventTime();
                }
                mode = NONE;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // List order is the drawing order.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current == null) {
            return;
        }
        float[] c = current.getCorners();
        if (showBorder) {
            // Left-top to right-top to right-bottom to left-bottom and back. drawLines takes
            // separate pairs, so each shared corner appears twice.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7], c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        }
        if (showIcons) {
            for (StickerIcon icon : icons) {
                // Each icon is a square two radii wide, centred on its corner.
                int x = Math.round(c[icon.gravity * 2]), y = Math.round(c[icon.gravity * 2 + 1]), r = Math.round(iconRadius);
                icon.drawable.setBounds(x - r, y - r, x + r, y + r);
                icon.drawable.draw(canvas);
            }
        }
    }
}
