/*
 * Closes the given dialog when the clicked view is tapped; the button in the verse image dialog
 * uses it.
 */
package app.quran.ui;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {

  public final Dialog dialog;

  public DismissDialogListener(ShowAyatImageListener showAyatImageListener, Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
