/*
 * Robolectric tests of the splash and home screens. They cover the splash hand-off timing, how a
 * typed query is routed to the Arabic or phonetic results screen, speech input, the keyboard
 * toggle on each screen, and the language choice shared through default preferences. Screens are
 * opened and clicked through the ScreenSupport helpers. The assertions read what each screen
 * starts, toasts or stores.
 */
package com.example.searchquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.nxb.searchquran.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ScreenSupport {

    @Test
    public void splashOpensHomeAfterThreeSeconds() throws Exception {
        // The clock is read before setup so the 3 s check below covers the whole splash delay.
        long started = System.currentTimeMillis();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        Intent next = null;
        // Polls every 50 ms for up to 10 s until the splash has started another activity.
        while (next == null && System.currentTimeMillis() - started < 10000) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // At least 3000 ms must pass, so a splash that moves on early fails even if it reaches
        // home.
        assertTrue(System.currentTimeMillis() - started >= 3000);
        assertEquals(home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void submitRoutesByScript() {
        // A null extra opens home with no query.
        home screen = open(home.class, null, null);
        screen.queryInput.setText("قل هو الله");
        click(screen, "Search");
        // Arabic script goes to arabicDetail under the "ayat" extra, and the field keeps its text.
        Intent arabic = shadowOf(screen).getNextStartedActivity();
        assertEquals(arabicDetail.class.getName(), arabic.getComponent().getClassName());
        assertEquals("قل هو الله", arabic.getStringExtra("ayat"));
        assertEquals("قل هو الله", screen.queryInput.getText().toString());

        // Latin text goes to Detail under "romanayat", and this branch clears the field
        // afterwards.
        screen.queryInput.setText("qul huwa");
        click(screen, "Search");
        Intent latin = shadowOf(screen).getNextStartedActivity();
        assertEquals(Detail.class.getName(), latin.getComponent().getClassName());
        assertEquals("qul huwa", latin.getStringExtra("romanayat"));
        assertEquals("", screen.queryInput.getText().toString());

        // The field is now empty from the Latin branch, so Search only toasts and starts nothing.
        click(screen, "Search");
        assertEquals("Enter query to proceed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.queryInput.setText("qul");
        // goOffline removes the active network, so even non-empty text is rejected with the
        // connection toast.
        goOffline();
        click(screen, "Search");
        assertEquals("Check your internet connection before proceed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void containsArabicNeedsALetterOfTheBasicBlock() {
        home screen = open(home.class, null, null);
        // Empty text and Latin letters with digits are rejected. One Arabic letter among Latin
        // text is enough. The escaped pair in the last check must not count.
        assertFalse(screen.containsArabic(""));
        assertFalse(screen.containsArabic("abc 123"));
        assertTrue(screen.containsArabic("abc ه"));
        assertFalse(screen.containsArabic("\u0750\uFDF2"));
    }

    @Test
    public void spokenQueryFillsTheField() {
        home screen = open(home.class, null, null);
        // Before addRecogniser, nothing answers the speech intent, so Speak only toasts.
        click(screen, "Speak");
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());

        addRecogniser(screen);
        click(screen, "Speak");
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // home asks with request code 10 and the ar-SA language tag. receiveResult matches the
        // answer back by the asking intent.
        assertEquals(10, asked.requestCode);
        assertEquals("ar-SA", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("الله الصمد", "الله")));
        // Of the recogniser's two candidates, only the first lands in the field.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("الله الصمد", screen.queryInput.getText().toString());
        // After the result, the gif view shows the wavezz_loop drawable.
        assertEquals(R.drawable.wavezz_loop, shadowOf(screen.gifView.getDrawable()).getCreatedFromResId());

        // Offline, Speak toasts and launches no recogniser.
        goOffline();
        click(screen, "Speak");
        assertEquals("Check your internet connection before proceed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void keyboardShowsAndHidesOnEveryScreen() {
        // One application InputMethodManager is read for all three screens, so each loop round
        // starts from the hidden state the previous round ended in.
        InputMethodManager keyboard = (InputMethodManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Detail opens with an empty phonetic query; home and arabicDetail open with no extra.
        for (Activity screen : new Activity[] {open(home.class, null, null), open(Detail.class, "romanayat", ""),
                open(arabicDetail.class, null, null)}) {
            // Keyboard acts as a toggle: the first click shows the soft input and the second hides
            // it.
            click(screen, "Keyboard");
            assertTrue(shadowOf(keyboard).isSoftInputVisible());
            click(screen, "Keyboard");
            assertFalse(shadowOf(keyboard).isSoftInputVisible());
            // The text field is arabic_text on arabicDetail and home_text elsewhere. After tapping
            // it, one Keyboard click leaves the soft input hidden, so the tap changes what the
            // next toggle does.
            screen.findViewById(screen instanceof arabicDetail ? R.id.arabic_text : R.id.home_text).performClick();
            click(screen, "Keyboard");
            assertFalse(shadowOf(keyboard).isSoftInputVisible());
        }
    }

    @Test
    public void chosenLanguageIsStoredRestoredAndAskedFor() throws Exception {
        // Selecting position 1 on spinner1 stores "position" 1 and "lang" french.
        home screen = open(home.class, null, null);
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(1);
        // The save happens through the spinner's selection callback, which runs on the looper,
        // hence the wait.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(screen).getInt("position", 0) == 1);
        assertEquals("french", PreferenceManager.getDefaultSharedPreferences(screen).getString("lang", null));

        // A new Detail reads the stored position into its own spinner and loads rows in that
        // language. The one match's urduTrans view then shows the French text.
        Detail results = open(Detail.class, "romanayat", "qul huwa");
        assertEquals(1, results.languageSpinner.getSelectedItemPosition());
        RecyclerView rows = results.findViewById(R.id.romanview);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Dis : Il est Dieu, Unique.", ((TextView) rows.getChildAt(0).findViewById(R.id.urduTrans)).getText());

        // Passing animate false keeps the change immediate. Detail writes "lang" to its own prefs,
        // and position 7 is stored as spanish.
        results.languageSpinner.setSelection(7, false);
        waitFor(() -> "spanish".equals(results.prefs.getString("lang", null)));
        // An arabicDetail opened afterwards starts at position 7, so a choice made on Detail
        // carries over.
        assertEquals(7, open(arabicDetail.class, null, null).languageSpinner.getSelectedItemPosition());
    }
}
