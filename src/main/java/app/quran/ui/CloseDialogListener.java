package app.quran.ui;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {
  public CloseDialogListener(ArabicNoDataErrorListener arabicNoDataErrorListener) {
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
