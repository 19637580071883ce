/*
 * Reports a MediaPlayer error to the user with a short toast built from the stored context, and
 * leaves the error unhandled so the player goes on to its completion listener.
 */
package app.quran.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

  /**
   * Used only to build the toast, so it must still be usable when the error arrives.
   */
  public final Context context;

  public PlaybackErrorListener(Context context) {
    this.context = context;
  }

  /**
   * Returning false hands the player on to its completion listener, which swaps the buttons back
   * and releases it.
   */
  @Override
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    Toast.makeText(context, "Not able to play", Toast.LENGTH_SHORT).show();
    return false;
  }
}
