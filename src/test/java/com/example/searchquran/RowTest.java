/*
 * Tests the rows of Detail's phonetic results for the query "allah", which the ApiStub server
 * answers with two verses of surah 112. Each test reads row views through
 * findViewHolderForAdapterPosition, plus the adapter's per-index lists: verses, codes, surahNames,
 * arabicTexts, translations and langTranslations. The recitation tests fix ShadowMediaPlayer
 * timings and advance the main looper by hand with idleFor. This lets player state and button
 * visibility be checked between loading, playing and completing.
 */
package com.example.searchquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.quran.ui.QuranAdapter;

import com.nxb.searchquran.R;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A tall screen, so that both rows of the search are laid out. */
@Config(qualifiers = "h1200dp")
public class RowTest extends ScreenSupport {
    /**
     * Reopened before each test by searchAllah.
     */
    Detail screen;
    RecyclerView rows;

    @Before
    public void searchAllah() throws Exception {
        // Each recitation takes 3 s to load and 1.5 s to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 3000));
        // open builds and shows Detail with the query, and waitFor pumps the looper until both
        // result rows are laid out.
        screen = open(Detail.class, "romanayat", "allah");
        rows = screen.findViewById(R.id.romanview);
        waitFor(() -> rows.getChildCount() == 2);
    }

    /**
     * The row at index must be laid out, because an off-screen position has no view holder. The
     * tall screen qualifier keeps both results on screen.
     */
    View row(int index) {
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    String text(int index, int id) {
        return ((TextView) row(index).findViewById(id)).getText().toString();
    }

    int shown(int index, int id) {
        return row(index).findViewById(id).getVisibility();
    }

    /**
     * Advances the main looper's clock by whole seconds, running the media player callbacks that
     * fall due in that span.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void rowShowsVerseAndTogglesTranslations() {
        // Row 0 holds verse 112:1. Its verse view carries a "Verse::" prefix, and its two
        // translation views show the English and Urdu texts.
        assertEquals("Al Ikhlas", text(0, R.id.surah));
        assertEquals("قُلْ هُوَ اللَّهُ أَحَدٌ", text(0, R.id.arabic));
        assertEquals("Verse::112:1", text(0, R.id.verse));
        assertEquals("Say: He is God, the One.", text(0, R.id.engTrans));
        assertEquals("کہو وہ اللہ ایک ہے", text(0, R.id.urduTrans));

        View translations = row(0).findViewById(R.id.trans_layout);
        ImageView arrow = row(0).findViewById(R.id.toggle);
        // toggledown flips the translation block: the first click hides it and shows arrow_down,
        // the second restores it with arrow_up.
        row(0).findViewById(R.id.toggledown).performClick();
        assertEquals(View.GONE, translations.getVisibility());
        assertEquals(R.drawable.arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        row(0).findViewById(R.id.toggledown).performClick();
        assertEquals(View.VISIBLE, translations.getVisibility());
        assertEquals(R.drawable.arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void titleCaseCapitalisesEachRunOfLetters() {
        // Each run of letters gets an upper-case first letter and lower-case rest. Hyphens, digits
        // and spaces pass through and end a run, so "AL-KAHF 18" becomes "Al-Kahf 18". Empty input
        // stays empty.
        QuranAdapter adapter = (QuranAdapter) rows.getAdapter();
        assertEquals("Al-Kahf 18", adapter.toTitleCase("AL-KAHF 18"));
        assertEquals("", adapter.toTitleCase(""));
        assertEquals("Ya Sin", adapter.toTitleCase("yA sIN"));
    }

    @Test
    public void speakerPlaysRecitationAndSwapsButtons() {
        QuranAdapter adapter = (QuranAdapter) rows.getAdapter();
        long tapped = SystemClock.uptimeMillis();
        click(row(0), "Play");
        // The tap returns while the recitation loads; the stop button shows once it is ready.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        // Still loading: stop stays hidden until the prepared callback runs.
        assertEquals(View.GONE, shown(0, R.id.speakerStop));
        // 3 s covers the load time set in searchAllah, so the prepared callback shows stop, hides
        // the speaker and starts the player.
        idleFor(3);
        assertEquals(View.VISIBLE, shown(0, R.id.speakerStop));
        assertEquals(View.GONE, shown(0, R.id.speaker));
        ShadowMediaPlayer played = shadowOf(adapter.player.mediaPlayer);
        // The stream URL is the API base, then /mp3Data/, then the verse code 112001 with an .mp3
        // suffix.
        assertEquals(DataSource.toDataSource(apiUrl + "/mp3Data/112001.mp3"), played.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());

        // Two more seconds pass the 1.5 s length, so completion swaps the buttons back and clears
        // playing.
        idleFor(2);
        assertEquals(View.GONE, shown(0, R.id.speakerStop));
        assertEquals(View.VISIBLE, shown(0, R.id.speaker));
        assertFalse(adapter.player.playing);

        // A second play of the same row, stopped by the user once started, leaves the player
        // STOPPED rather than released.
        click(row(0), "Play");
        idleFor(3);
        click(row(0), "Stop");
        assertEquals(View.VISIBLE, shown(0, R.id.speaker));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(adapter.player.mediaPlayer).getState());

        // Playing another row swaps the earlier row's buttons back and releases its player.
        click(row(0), "Play");
        idleFor(3);
        // The first row's player is kept so the test can check it is released once row 1 plays.
        MediaPlayer first = adapter.player.mediaPlayer;
        click(row(1), "Play");
        idleFor(3);
        assertEquals(View.VISIBLE, shown(0, R.id.speaker));
        assertEquals(View.GONE, shown(0, R.id.speakerStop));
        // END is the state after release, so starting another row frees the earlier player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(apiUrl + "/mp3Data/112002.mp3"),
                shadowOf(adapter.player.mediaPlayer).getDataSource());
        // The swap works both ways: replaying row 0 restores row 1's speaker.
        click(row(0), "Play");
        idleFor(3);
        assertEquals(View.VISIBLE, shown(1, R.id.speaker));
        assertEquals(View.GONE, shown(1, R.id.speakerStop));
        assertEquals(View.GONE, shown(0, R.id.speaker));
        // Clear stops the current player and clears playing, but does not release it: the state is
        // STOPPED, not END.
        click(screen, "Clear");
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(adapter.player.mediaPlayer).getState());
        assertFalse(adapter.player.playing);
    }

    @Test
    public void recitationThatFailsToLoadToasts() {
        QuranAdapter adapter = (QuranAdapter) rows.getAdapter();
        // addException makes setting this URL as the data source throw, so the failure happens
        // during the tap, before any loading.
        ShadowMediaPlayer.addException(DataSource.toDataSource(apiUrl + "/mp3Data/112001.mp3"), new IOException("gone"));
        click(row(0), "Play");
        // The failure shows the same text as the error listener, restores the speaker and leaves
        // the player released (END).
        assertEquals("Not able to play", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(0, R.id.speakerStop));
        assertEquals(View.VISIBLE, shown(0, R.id.speaker));
        assertFalse(adapter.player.playing);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(adapter.player.mediaPlayer).getState());

        // A stream that fails while it loads.
        ShadowToast.reset();
        click(row(1), "Play");
        // Simulates an error reported while loading. The toast appears and row 1's speaker comes
        // back, with playing cleared.
        shadowOf(adapter.player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("Not able to play", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(1, R.id.speaker));
        assertFalse(adapter.player.playing);
    }

    @Test
    public void verseNumberOpensItsImage() throws Exception {
        // Tapping row 1's verse label opens a dialog whose ayat image arrives asynchronously,
        // hence the wait.
        row(1).findViewById(R.id.verse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.ayat);
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        // Close is searched for in the dialog's own window, not in the activity's.
        click(dialog.getWindow().getDecorView(), "Close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void prevAndNextReplaceOnlyTheirRow() throws Exception {
        QuranAdapter adapter = (QuranAdapter) rows.getAdapter();
        // Next fetches the following verse for row 1 only. The refreshed label reads "112:3"
        // without the "Verse::" prefix.
        click(row(1), "Next");
        waitFor(() -> text(1, R.id.verse).equals("112:3"));
        assertEquals("لَمْ يَلِدْ وَلَمْ يُولَدْ", text(1, R.id.arabic));
        assertEquals("He begets not, nor was He begotten", text(1, R.id.engTrans));
        // Every list at index 1 now holds the new verse's values, while index 0 keeps 112:1.
        assertEquals("112:3", adapter.verses.get(1));
        assertEquals("112003", adapter.codes.get(1));
        assertEquals("Al Ikhlas", adapter.surahNames.get(1));
        assertEquals("نہ اس نے کسی کو جنا اور نہ وہ جنا گیا", adapter.langTranslations.get(1));
        assertEquals("112:1", adapter.verses.get(0));

        // Prev steps back from 112:3 to 112:2 and again changes only index 1.
        click(row(1), "Prev");
        waitFor(() -> text(1, R.id.verse).equals("112:2"));
        assertEquals("112002", adapter.codes.get(1));
        assertEquals("اللَّهُ الصَّمَدُ", adapter.arabicTexts.get(1));
        assertEquals("God, the Eternal", adapter.translations.get(1));
        assertEquals("112:1", adapter.verses.get(0));
    }

    @Test
    public void nextAnswerGoesToTheTappedVerseAfterItsRowIsReused() throws Exception {
        // The query "a" gives seven results, more than the screen holds, so scrolling recycles row
        // views.
        screen.queryInput.setText("a");
        click(screen, "Search");
        waitFor(() -> rows.getAdapter().getItemCount() == 7 && rows.getChildCount() > 0);
        QuranAdapter adapter = (QuranAdapter) rows.getAdapter();
        // Next is tapped on row 0, and the list is scrolled far down before the answer arrives.
        click(row(0), "Next");
        rows.scrollBy(0, 100000);
        // Confirms that position 0 has no laid-out view when the reply lands.
        assertNull(rows.findViewHolderForAdapterPosition(0));
        // The answer still lands at index 0, the position that was tapped, even though its view
        // has been recycled.
        waitFor(() -> adapter.verses.get(0).equals("1:2"));
        assertEquals(Arrays.asList("1:2", "1:2", "1:3", "1:4", "112:1", "112:2", "112:3"), adapter.verses);
        assertEquals("001002", adapter.codes.get(0));
        // Scrolling back rebinds row 0 from the lists, so the label shows the updated verse with
        // its prefix.
        rows.scrollBy(0, -100000);
        assertEquals("Verse::1:2", text(0, R.id.verse));
    }
}
