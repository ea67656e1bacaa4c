package com.doodle.gesture;

/**
 * Where the gesture layout shows its child: moved by e, f and zoomed by g.
 */
public class State {
    public float e;      // x
    public float f;      // y
    public float g = 1f; // zoom
}
