package app.effect.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EffectFileUtilsTest {

    // The bundled zips (effects/res/none.zip, beauty/res/soft.zip) land in LocalEffect, afresh.
    @Test
    public void bundledEffectsAreUnpackedAfresh() throws Exception {
        File stale = new File(EffectPaths.getLocalEffectDir(), "old/x.png");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        EffectFileUtils.unpackBundledEffects(RuntimeEnvironment.getApplication());
        assertTrue(new File(EffectPaths.getLocalEffectDir(), "none/filter.png").isFile());
        assertTrue(new File(EffectPaths.getLocalEffectDir(), "soft/filter.png").isFile());
        assertFalse(stale.exists());
    }
}
