/*
 * Stops the shared audio when a row's stop button is tapped and shows that row's play button
 * again.
 */
package app.quran.ui;

import android.view.View;

public class StopSpeakerClickListener implements View.OnClickListener {

  public final QuranAdapter.ViewHolder holder;
  public final QuranAdapter adapter;

  public StopSpeakerClickListener(QuranAdapter adapter, QuranAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.speakerStopButton.setVisibility(View.GONE);
    holder.speakerButton.setVisibility(View.VISIBLE);
    // The player is only stopped here; the next play tap releases it before making a new one.
    adapter.player.stopPlayback();
  }
}
