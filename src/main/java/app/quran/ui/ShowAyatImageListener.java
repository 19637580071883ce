/*
 * Opens a dialog without a title that shows the tapped verse's image, loaded by Glide from the
 * server; the dialog cannot be cancelled, so its button is the way to close it.
 */
package app.quran.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nxb.searchquran.R;

public class ShowAyatImageListener implements View.OnClickListener {

  public final QuranAdapter adapter;
  public final int position;

  public ShowAyatImageListener(QuranAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    Dialog dialog = new Dialog(adapter.context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.dialogbox);
    ImageView image = dialog.findViewById(R.id.ayat);
    Glide
        .with(adapter.context)
        .load(adapter.baseUrl + "/imgdata/" + adapter.verses.get(position).replace(":", "_") + ".png")
        .into(image);
    Button verseButton = dialog.findViewById(R.id.btn1);
    verseButton.setOnClickListener(new DismissDialogListener(this, dialog));
    dialog.show();
  }
}
