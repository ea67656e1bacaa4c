package com.doodle.gesture;

/**
 * The settings (I) and the current state (J) of a gesture layout.
 */
public class GestureController {
    public final Settings I = new Settings();
    public final State J = new State();
}
