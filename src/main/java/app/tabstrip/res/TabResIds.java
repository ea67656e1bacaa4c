/*
 * Exposes the tab background drawable id from R.drawable as one constant.
 */
package app.tabstrip.res;

import cool.s20.camera.R;

public final class TabResIds {

    // drawable id
    public static final int background_tab = R.drawable.background_tab;
}
