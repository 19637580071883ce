/*
 * Ignores a failed previous-verse request, so the tapped row keeps showing its current verse.
 */
package app.quran.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PrevAyatErrorListener implements Response.ErrorListener {
  public PrevAyatErrorListener(PrevAyatClickListener prevAyatClickListener) {
  }

  @Override
  public void onErrorResponse(VolleyError error) {
  }
}
