/*
 * Describes one bundled beauty asset whose zip lives at beauty/res/<name>.zip in the app assets;
 * EffectFileUtils skips it when version is negative.
 */
package app.effect.resource;

import app.util.helper.CommonHelpers;

public class BeautyResource {
    public String name;
    public String zipPath;
    public int version;
    public String fileName;

    public BeautyResource(String name, int version, String fileName, String path) {
        this.name = name;
        this.zipPath = CommonHelpers.concatThreeStrings("beauty/res/", name, ".zip");
        this.version = version;
        this.fileName = fileName;
    }
}
