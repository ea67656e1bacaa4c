/*
 * Empty interface that declares no methods or constants.
 */
package app.spiral.util;

public interface SpiralMarker {

}
