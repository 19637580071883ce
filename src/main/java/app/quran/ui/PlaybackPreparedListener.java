/*
 * Finishes the asynchronous loading of a recitation: when MediaPlayer reports the stream ready, it
 * reveals the stop button it was given and starts playback.
 */
package app.quran.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

  public final ImageButton stopButton;

  public PlaybackPreparedListener(ImageButton speakerStopButton) {
    this.stopButton = speakerStopButton;
  }

  /**
   * The stream is ready: the stop button shows and playback starts.
   */
  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    stopButton.setVisibility(View.VISIBLE);
    mediaPlayer.start();
  }
}
