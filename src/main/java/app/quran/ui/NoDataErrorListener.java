/*
 * Handles any failed search request from Detail. It hides the keyboard and the progress view,
 * shows a "No Data Found" dialog, and re-enables and restyles the submit button.
 */
package app.quran.ui;

import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.searchquran.Detail;
import com.nxb.searchquran.R;

public class NoDataErrorListener implements Response.ErrorListener {

  public final Detail detail;

  public NoDataErrorListener(Detail detail) {
    this.detail = detail;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    detail.hideKeyboard();
    Detail.getProgressLayout(detail).setVisibility(View.GONE);
    // setCancelable(false) keeps back presses and outside taps from closing the dialog, so its OK
    // button is the way out.
    detail.dialogBuilder.setMessage("No data found. Try to find according to the rules.")
        .setCancelable(false)
        .setPositiveButton("OK", new CloseDialogListener(this));
    AlertDialog alert = detail.dialogBuilder.create();
    alert.setTitle("No Data Found");
    alert.show();
    detail.submitButton.setEnabled(true);
    detail.submitButton.setBackground(ContextCompat.getDrawable(detail.getApplicationContext(), R.drawable.btnback));
  }
}
