/*
 * Holds playback state that the list's rows share: one MediaPlayer, a playing flag, and the play
 * and stop buttons of the row that plays.
 */
package app.quran.ui;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageButton;

public class AudioPlayer {

  public ImageButton currentButton;
  public ImageButton currentStopButton;
  public MediaPlayer mediaPlayer;
  public String baseUrl = AppConfig.getInstance().baseUrl;
  public boolean playing = false;

  public void stopPlayback() {
    playing = false;
    try {
      mediaPlayer.stop();
    } catch (Exception e) {
      Log.d("pass", "pass");
    }
  }

}
