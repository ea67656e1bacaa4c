/*
 * Declares an empty nested Callback interface with no methods to implement.
 */
package app.effect.online;

public interface OnlineEffectCallbacks {

    interface Callback {
    }
}
