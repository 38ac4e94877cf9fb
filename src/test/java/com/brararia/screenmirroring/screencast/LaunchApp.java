package com.brararia.screenmirroring.screencast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app under Robolectric as a device would, from the
 * manifest's launcher, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws InterruptedException {
        System.out.println(Host.describe(new Host().launch()));
    }
}
