/*
 * Describes one bundled effect asset whose zip lives at effects/res/<name>.zip in the app assets;
 * EffectFileUtils skips it when version is negative.
 */
package app.effect.resource;

import app.util.helper.CommonHelpers;

public class EffectResource {
    public String name;
    public String zipPath;
    public int version;
    public String fileName;

    public EffectResource(String name, int version, String fileName, String md5) {
        this.name = name;
        this.zipPath = CommonHelpers.concatThreeStrings("effects/res/", name, ".zip");
        this.version = version;
        this.fileName = fileName;
    }
}
