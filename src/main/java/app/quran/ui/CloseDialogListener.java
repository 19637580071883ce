/*
 * Dismisses the dialog when its button is pressed; the no-data alerts use it for their OK button.
 */
package app.quran.ui;

import android.content.DialogInterface;

import com.android.volley.Response;

public class CloseDialogListener implements DialogInterface.OnClickListener {
  public CloseDialogListener(Response.ErrorListener errorListener) {
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
