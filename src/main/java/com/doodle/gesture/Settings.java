package com.doodle.gesture;

/**
 * What the gesture layout may do with its child. The fields keep the short names the callers use.
 */
public class Settings {
    public float h = 1f;     // min zoom
    public float i = 2f;     // max zoom
    public float j = -1f;    // double-tap zoom (-1: max zoom); double tap itself is off (w)
    public float k = 2f;     // overzoom factor
    public boolean r = true; // pan
    public boolean t = true; // zoom
    public boolean w;        // double tap
    public float overscrollX, overscrollY;

    // How far the child may be panned past its edges.
    public Settings o(float x, float y) {
        overscrollX = x;
        overscrollY = y;
        return this;
    }
}
