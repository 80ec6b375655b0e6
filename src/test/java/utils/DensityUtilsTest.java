/*
 * Checks under Robolectric that DensityUtils.dipToPx multiplies a dip value by the screen density
 * and rounds it to whole pixels.
 */
package utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void dipToPxScalesByTheScreenDensityAndRounds() {
        Context context = RuntimeEnvironment.getApplication();
        // At hdpi the density is 1.5, so 3 dip gives 4.5, which rounds up to 5; 32 dip gives
        // exactly 48.
        assertEquals(5, DensityUtils.dipToPx(context, 3f));
        assertEquals(48, DensityUtils.dipToPx(context, 32f));
    }
}
