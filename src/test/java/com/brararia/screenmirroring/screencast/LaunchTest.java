/*
 * Checks under Robolectric that a launch from the launcher lands on GetStartedActivity showing
 * "Get Started", having finished the splash screen, and that tapping get_started then opens
 * MainMenuActivity.
 */
package com.brararia.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchReachesGetStartedAndGetStartedOpensTheMainMenu() throws InterruptedException {
        Host host = new Host();
        Activity screen = host.launch();
        assertEquals(GetStartedActivity.class, screen.getClass());
        assertTrue(Host.describe(screen).contains("Get Started"));
        // The splash screen keeps itself in a static field, so it can still be checked after the
        // launch has moved on; it must be finishing, so that back cannot return to it.
        assertTrue(Splash_15_Activity.currentActivity.isFinishing());

        screen = host.click(screen.findViewById(R.id.get_started));
        assertEquals(MainMenuActivity.class, screen.getClass());
    }
}
