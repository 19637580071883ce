/*
 * Tests the two results screens, Detail for phonetic queries and arabicDetail for Arabic ones,
 * against the ApiStub server. Covered are the rows and result count, buttons disabled while a
 * request runs, the No Data Found dialog, empty and offline queries, speech input, navigation and
 * Clear. The last test feeds both search callbacks a hand-built response, to show that parsing
 * stops at an item missing the language field and keeps the rows before it.
 */
package com.example.searchquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.quran.ui.ArabicSearchCallback;
import app.quran.ui.SurahSearchCallback;

import com.nxb.searchquran.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ScreenSupport {

    /**
     * Presses the latest dialog's positive button and idles the looper, so the dismissal is
     * processed before isShowing is read.
     */
    static void assertNoDataDialogClosesOnOk() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Data Found", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneticSearchFillsRows() throws Exception {
        // "Allah" matches two verses. The adapter being set marks that the first reply has been
        // handled.
        Detail screen = open(Detail.class, "romanayat", "Allah");
        RecyclerView rows = screen.findViewById(R.id.romanview);
        waitFor(() -> rows.getAdapter() != null);
        // The count label is "Total Results:" followed directly by the number of rows.
        assertEquals("Total Results:2", screen.totalResults.getText().toString());
        assertEquals(2, rows.getAdapter().getItemCount());

        // While the request runs, Search is disabled and switched to greenback, and the progress
        // layout shows.
        screen.queryInput.setText("Maliki yawm");
        click(screen, "Search");
        assertFalse(screen.submitButton.isEnabled());
        assertEquals(R.drawable.greenback, shadowOf(screen.submitButton.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        // The reply re-enables Search, restores btnback, hides progress and shows the results with
        // one match.
        waitFor(() -> screen.submitButton.isEnabled());
        assertEquals("Total Results:1", screen.totalResults.getText().toString());
        assertEquals(View.VISIBLE, screen.detailLayout.getVisibility());
        assertEquals(View.GONE, screen.progressLayout.getVisibility());
        assertEquals(R.drawable.btnback, shadowOf(screen.submitButton.getBackground()).getCreatedFromResId());

        // A query with no match opens the dialog instead of rows, and Search is enabled again
        // afterwards.
        screen.queryInput.setText("no such verse");
        click(screen, "Search");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertNoDataDialogClosesOnOk();
        assertTrue(screen.submitButton.isEnabled());

        // Empty text toasts without a request. Offline, non-empty text toasts the connection
        // message, and Search stays enabled.
        screen.queryInput.setText("");
        click(screen, "Search");
        assertEquals("Please write query to proceed.", ShadowToast.getTextOfLatestToast());
        goOffline();
        screen.queryInput.setText("rahim");
        click(screen, "Search");
        assertEquals("Check your internet connection before proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.submitButton.isEnabled());
    }

    @Test
    public void arabicSearchFillsRows() throws Exception {
        arabicDetail screen = open(arabicDetail.class, "ayat", "الله");
        // arabicDetail lists its results in completeRecycler rather than romanview.
        RecyclerView rows = screen.findViewById(R.id.completeRecycler);
        waitFor(() -> rows.getAdapter() != null);
        // The Arabic word gives three results.
        assertEquals("Total Results:3", screen.totalResults.getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());

        screen.queryInput.setText("مالك يوم الدين");
        click(screen, "Search");
        // Both Search and Recite are disabled during an Arabic request and come back together.
        assertFalse(screen.submitButton.isEnabled() || screen.reciteButton.isEnabled());
        waitFor(() -> screen.submitButton.isEnabled());
        assertTrue(screen.reciteButton.isEnabled());
        assertEquals("Total Results:1", screen.totalResults.getText().toString());

        // A query with no match gives the same dialog as on Detail and re-enables both buttons.
        screen.queryInput.setText("ججج");
        click(screen, "Search");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertNoDataDialogClosesOnOk();
        assertTrue(screen.submitButton.isEnabled() && screen.reciteButton.isEnabled());

        // The empty-query toast on this screen asks for a recitation, not for written text.
        screen.queryInput.setText("");
        click(screen, "Search");
        assertEquals("Recite any ayat before submitting.", ShadowToast.getTextOfLatestToast());
        goOffline();
        screen.queryInput.setText("الصمد");
        click(screen, "Search");
        assertEquals("Check your internet connection before proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.submitButton.isEnabled() && screen.reciteButton.isEnabled());
    }

    @Test
    public void recitedQueryFillsTheField() {
        arabicDetail screen = open(arabicDetail.class, null, null);
        // Without a recogniser, Recite only toasts, and both buttons keep their enabled state and
        // the btnback drawable.
        click(screen, "Recite");
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.submitButton.isEnabled() && screen.reciteButton.isEnabled());
        assertEquals(R.drawable.btnback, shadowOf(screen.reciteButton.getBackground()).getCreatedFromResId());
        addRecogniser(screen);
        // The result code does not matter here: for OK and CANCELED alike, the first recognised
        // text fills the field and both buttons are restored.
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            click(screen, "Recite");
            // Recite disables both buttons and shows goldback until the result comes back.
            assertFalse(screen.submitButton.isEnabled() || screen.reciteButton.isEnabled());
            assertEquals(R.drawable.goldback, shadowOf(screen.reciteButton.getBackground()).getCreatedFromResId());
            Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
            // The recogniser is asked for the ar-SA language tag, as on home.
            assertEquals("ar-SA", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
            shadowOf(screen).receiveResult(asked, result, new Intent().putStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("لم يلد", "لم"))));
            assertEquals("لم يلد", screen.queryInput.getText().toString());
            assertTrue(screen.submitButton.isEnabled() && screen.reciteButton.isEnabled());
            assertEquals(R.drawable.btnback, shadowOf(screen.reciteButton.getBackground()).getCreatedFromResId());
        }
        // Offline, Recite toasts and leaves both buttons enabled with btnback.
        goOffline();
        click(screen, "Recite");
        assertEquals("Check your internet connection before proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.submitButton.isEnabled() && screen.reciteButton.isEnabled());
        assertEquals(R.drawable.btnback, shadowOf(screen.reciteButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void navigationAndClear() throws Exception {
        // Each screen opens with a query that has a match, so its results view can become visible
        // before Clear.
        for (Activity screen : new Activity[] {open(Detail.class, "romanayat", "rahim"), open(arabicDetail.class, "ayat", "الرحيم")}) {
            // Back and Home each start home.
            click(screen, "Back");
            assertEquals(home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            click(screen, "Home");
            assertEquals(home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            View results = screen.findViewById(R.id.detailview);
            // The results appear only after the reply arrives, hence the wait before Clear.
            waitFor(() -> results.getVisibility() == View.VISIBLE);
            // Clear hides the results view and empties the query field.
            click(screen, "Clear");
            assertEquals(View.GONE, results.getVisibility());
            // The two screens declare queryInput in different classes, hence the cast by screen
            // type.
            assertEquals("", ((TextView) (screen instanceof Detail ? ((Detail) screen).queryInput
                    : ((arabicDetail) screen).queryInput)).getText().toString());
        }
    }

    @Test
    public void badItemStopsParsingAndKeepsEarlierRows() throws Exception {
        // good is a complete item. untranslated is a copy of it without urdu_translation, placed
        // between two copies of good.
        JSONObject good = new JSONObject().put("SurahName", "al-ikhlas").put("arabic", "اللَّهُ الصَّمَدُ")
                .put("code", "112002").put("translation", "God, the Eternal.").put("urdu_translation", "اللہ بے نیاز ہے")
                .put("verse", "112:2");
        JSONObject untranslated = new JSONObject(good.toString());
        untranslated.remove("urdu_translation");
        // The data array is built from the objects' JSON text and holds three items: good,
        // untranslated, good.
        JSONObject response = new JSONObject("{\"data\": [" + good + ", " + untranslated + ", " + good + "]}");

        // Opened with an empty query, and the callback is then driven directly rather than through
        // a request.
        Detail screen = open(Detail.class, "romanayat", "");
        // urduTranslation names the language field the callback reads, and the second item lacks
        // it.
        new SurahSearchCallback(screen, "urdu_translation").onResponse(response);
        // Only the first item is kept: parsing stops at the missing field, and the third item,
        // though complete, is dropped. The count still shows and Search is enabled.
        assertEquals("Total Results:1", screen.totalResults.getText().toString());
        // All six lists hold exactly one entry, so the bad item left no partial row behind.
        for (ArrayList<String> list : Arrays.asList(screen.surahNames, screen.arabicTexts, screen.codes,
                screen.translations, screen.langTranslations, screen.verses)) {
            assertEquals(1, list.size());
        }
        assertEquals(Arrays.asList("112:2"), screen.verses);
        assertTrue(screen.submitButton.isEnabled());
        // The results layout shows even though parsing stopped early.
        assertEquals(View.VISIBLE, screen.detailLayout.getVisibility());

        arabicDetail arabic = open(arabicDetail.class, null, null);
        // ArabicSearchCallback follows the same rule for the same response.
        new ArabicSearchCallback(arabic, "urdu_translation").onResponse(response);
        assertEquals("Total Results:1", arabic.totalResults.getText().toString());
        // Its lists keep only the first item's Arabic text and verse.
        assertEquals(Arrays.asList("اللَّهُ الصَّمَدُ"), arabic.arabicTexts);
        assertEquals(Arrays.asList("112:2"), arabic.verses);
    }
}
