/*
 * Tests the first step of the guide that a launch reaches once the privacy flag is set. guide()
 * stores that flag, launches the app, checks that the guide screen is shown and returns it, and
 * each test taps the edition-choice image from there. One test picks the campus edition, comes
 * back to the guide and checks the stored values. The other sets the console's serviceSolution and
 * checks that the tap leaves the guide in place.
 */
package com.zalvedex.oneheartb.activity.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

import org.junit.Test;

import standin.host.AppHost;

public class ExperianMainActivityTest extends AppTestCase {

    private Activity guide() throws Exception {
        PreferencesUtils.putBoolean(context, "PRIVACY_POLICY", true);
        AppHost.launch();
        Activity shown = AppHost.settle(800, 20000);
        assertTrue(shown instanceof ExperianMainActivity);
        return shown;
    }

    @Test
    public void theFirstStepLeadsToTheEditionChoiceWhichIsStoredAndLeadsBack() throws Exception {
        guide().findViewById(R.id.iv_version_choose).performClick();
        Activity shown = AppHost.settle(800, 20000);
        assertTrue(shown instanceof VersionSelectionActivity);

        shown.findViewById(R.id.ibtn_campus_version).performClick();
        shown = AppHost.settle(500, 10000);

        assertTrue(shown instanceof ExperianMainActivity);
        // The extra and the GUIDE_SETTING preference both hold 1, while the chosen edition is
        // stored as 2 under its own key.
        assertEquals(1, shown.getIntent().getIntExtra("GUIDE_SETTING", -1));
        assertEquals(2, PreferencesUtils.getInt(context, "GUIDE_SETTING_VERSION_SELECT", 0));
        assertEquals(1, PreferencesUtils.getInt(context, "GUIDE_SETTING", 0));
    }

    @Test
    public void anUnsupportedTabletStaysOnTheGuide() throws Exception {
        console.serviceSolution = 2;
        Activity guide = guide();
        guide.findViewById(R.id.iv_version_choose).performClick();
        Activity shown = AppHost.settle(800, 20000);
        // The same instance means no new screen opened, and the reported event list records this
        // case's code.
        assertEquals(guide, shown);
        assertTrue(events().contains("1201010302"));
    }
}
