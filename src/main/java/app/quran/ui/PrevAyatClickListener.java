package app.quran.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class PrevAyatClickListener implements View.OnClickListener {

  public final QuranAdapter adapter;
  public final QuranAdapter.ViewHolder holder;
  /**
   * The row's index when it was tapped; the answer is written there.
   */
  public int position;

  public PrevAyatClickListener(QuranAdapter adapter, QuranAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    position = holder.getAdapterPosition();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
    // With no saved language this defaults to "urdu", giving the key "urdu_translation".
    final String translationKey = sharedPreferences.getString("lang", "urdu") + "_translation";
    // The label may carry a "Verse::" prefix before the verse reference.
    final String verse = holder.verseNumber.getText().toString().replace("Verse::", "");

    // For example, verse "2:255" requests .../api/prevayat/2:255. The listeners then update this
    // row when the response arrives.
    JsonObjectRequest prev = new JsonObjectRequest(
        Request.Method.GET,
        adapter.baseUrl + "/api/prevayat/" + verse,
        null,
        new PrevAyatResponseListener(this, translationKey),
        new PrevAyatErrorListener(this)
    );

    Volley
        .newRequestQueue(adapter.context)
        .add(prev);
  }
}
