package com.example.searchquran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.quran.ui.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quranapi.ApiStub;

/**
 * The app's start on this machine, where Robolectric is its host: `mvn -q test -Dtest=Start`.
 * It starts the API stand-in, points AppConfig at it, starts MainActivity, builds the screen that
 * the splash hands its intent to, and prints which screen is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppConfig.getInstance().baseUrl = ApiStub.start(0);
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Polls at most 100 times, 100 ms apart, so about ten seconds; if no intent appears, next
        // stays null and reading its component below throws.
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Robolectric records started intents without launching them, so the screen is built here
        // from the intent's class name, with the intent passed in.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing: " + screen.getClass().getSimpleName());
    }
}
