/*
 * Checks under Robolectric that three AppUtils calls each start an activity through the
 * application instance, with a settings or power-usage action and with FLAG_ACTIVITY_NEW_TASK set.
 */
package purify.phonecollage.moblepurify.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import purify.phonecollage.moblepurify.applications.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** The application context can start an activity only into a new task. */
    @Test
    public void systemScreensStartFromTheApplicationInANewTask() {
        AppUtils.startPrivateZidian();
        AppUtils.startDianchiManager();
        AppUtils.startPowerModle();
        // the latest start comes first
        String[] actions = {Settings.ACTION_BATTERY_SAVER_SETTINGS, Intent.ACTION_POWER_USAGE_SUMMARY,
                Settings.ACTION_USER_DICTIONARY_SETTINGS};
        for (String action : actions) {
            // Each call pops one recorded intent from the application's shadow, so three pops
            // cover the three starts above.
            Intent started = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
            assertEquals(action, started.getAction());
            // The action is the failure message, so a missing flag names the screen that lacks it.
            assertTrue(action, (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
