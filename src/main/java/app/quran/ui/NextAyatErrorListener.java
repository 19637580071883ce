/*
 * Ignores a failed next-verse request, so the tapped row keeps showing its current verse.
 */
package app.quran.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NextAyatErrorListener implements Response.ErrorListener {
  public NextAyatErrorListener(NextAyatClickListener nextAyatClickListener) {
  }

  @Override
  public void onErrorResponse(VolleyError error) {
  }
}
