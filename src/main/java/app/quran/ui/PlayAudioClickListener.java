package app.quran.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;

public class PlayAudioClickListener implements View.OnClickListener {

  public final QuranAdapter.ViewHolder holder;
  public final QuranAdapter adapter;
  public final int position;

  public PlayAudioClickListener(QuranAdapter adapter, QuranAdapter.ViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  /**
   * Stops any earlier playback and builds a fresh MediaPlayer for this row's code.
   */
  @Override
  public void onClick(View view) {
    holder.speakerButton.setVisibility(View.GONE);
    adapter.vibrator.vibrate(80);
    AudioPlayer player = adapter.player;
    String code = adapter.codes.get(position);
    Context context = adapter.context;
    ImageButton speakerButton = holder.speakerButton;
    ImageButton speakerStopButton = holder.speakerStopButton;
    // This row's buttons are recorded, so that a tap on another row can swap them back.
    if (!player.playing) {
      player.playing = true;
    } else {
      // Another verse is playing: show its play button again and hide its stop button.
      player.currentButton.setVisibility(View.VISIBLE);
      player.currentStopButton.setVisibility(View.GONE);
    }
    player.currentButton = speakerButton;
    player.currentStopButton = speakerStopButton;
    // Before the first play mediaPlayer is null, and after completion it is released. Either way
    // stop() throws, and the exception is ignored.
    try {
      player.mediaPlayer.stop();
    } catch (Exception e) {
      Log.d("pass", "pass");
    }
    // The earlier player is released before it is replaced; release() again does nothing.
    if (player.mediaPlayer != null) {
      player.mediaPlayer.release();
    }
    // For example, code c gives baseUrl + "/mp3Data/c.mp3".
    String audioUrl = player.baseUrl + "/mp3Data/" + code + ".mp3";
    player.mediaPlayer = new MediaPlayer();
    player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    try {
      player.mediaPlayer.setDataSource(audioUrl);
      // prepareAsync() returns at once. Once the stream is ready the stop button shows and playback
      // starts; a stream that fails to load toasts, and the completion listener swaps the buttons
      // back.
      player.mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(speakerStopButton));
      player.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(context));
      player.mediaPlayer.prepareAsync();
      player.mediaPlayer.setOnCompletionListener(
          new PlaybackCompletionListener(player, speakerStopButton, speakerButton));
    } catch (IOException e) {
      Toast.makeText(context, "Not able to play", Toast.LENGTH_SHORT).show();
      speakerButton.setVisibility(View.VISIBLE);
      player.playing = false;
      player.mediaPlayer.release();
    }
  }
}
