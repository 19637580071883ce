/*
 * Shared base for the Robolectric screen tests. Before each test it points AppConfig's base URL at
 * a server started by ApiStub. It also supplies helpers to open an activity with one string extra,
 * click views by a visible word, pump the main looper until a condition holds, install a speech
 * recogniser and drop the network. Subclasses inherit RunWith, so they all run under
 * RobolectricTestRunner.
 */
package com.example.searchquran;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;

import app.quran.ui.AppConfig;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quranapi.ApiStub;

/** Points the app at the API stand-in and drives its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenSupport {
    /**
     * Static, so one server serves every test in the run. Tests also use it to build expected
     * media URLs.
     */
    static String apiUrl;

    @Before
    public void pointAppAtStandIn() throws Exception {
        // Started only on the first test, and the returned base URL is reused afterwards.
        if (apiUrl == null) {
            apiUrl = ApiStub.start(0);
        }
        // Reassigned before each test so every screen opened afterwards talks to the same server.
        AppConfig.getInstance().baseUrl = apiUrl;
    }

    /**
     * With a null extra, the screen opens with no extras. Otherwise query is stored under that
     * key, even when empty.
     */
    static <T extends Activity> T open(Class<T> screen, String extra, String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extra != null) {
            intent.putExtra(extra, query);
        }
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // found and clicked.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view that shows this word, as its text or its description. */
    static void click(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        // The match is case-insensitive and on contained text, covering both visible text and
        // content descriptions.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no view shows " + word, found.size() > 0);
        // Only the first match is clicked, so a word shown by several views picks whichever comes
        // first in the view tree.
        found.get(0).performClick();
    }

    static void click(Activity activity, String word) {
        click(activity.getWindow().getDecorView(), word);
    }

    /** Lets Volley and Glide answers reach the main thread until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 20 ms sleep, about 10 s. The sleep gives background
        // threads time to post their answers before the next idle.
        for (int waited = 0; waited < 500 && !condition.getAsBoolean(); waited++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so that a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Gives the device a speech recogniser. */
    static void addRecogniser(Activity screen) {
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "speech";
        recogniser.activityInfo.name = "speech.Recogniser";
        // Registering an activity for ACTION_RECOGNIZE_SPEECH makes the package manager report a
        // recogniser. The screens then launch the intent instead of toasting no support.
        shadowOf(screen.getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screens' connectivity check fails, and they toast
        // instead of sending requests.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
