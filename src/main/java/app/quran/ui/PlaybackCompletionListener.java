/*
 * Resets the row whose audio finished: its stop button is hidden, its play button shown, the
 * shared playing flag cleared and the MediaPlayer released.
 */
package app.quran.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

  public final ImageButton stopButton;
  public final ImageButton playButton;
  public final AudioPlayer player;

  public PlaybackCompletionListener(AudioPlayer player, ImageButton speakerStopButton,
                                    ImageButton speakerButton) {
    this.player = player;
    this.stopButton = speakerStopButton;
    this.playButton = speakerButton;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    stopButton.setVisibility(View.GONE);
    playButton.setVisibility(View.VISIBLE);
    player.playing = false;
    // The shared player still refers to this released instance; the catch-all handlers around
    // later stop() calls absorb any failure from it.
    mediaPlayer.release();
  }
}
