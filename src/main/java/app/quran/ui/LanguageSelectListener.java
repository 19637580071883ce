/*
 * Saves the language picked on the Detail screen, lowercased, under "lang" and its index under
 * "position", and shows the picked item in white.
 */
package app.quran.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.searchquran.Detail;

public class LanguageSelectListener implements AdapterView.OnItemSelectedListener {

  public final Detail detail;

  public LanguageSelectListener(Detail detail) {
    this.detail = detail;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
    ((TextView) itemSelected).setTextColor(Color.WHITE);
    String selectedItemText = parent.getItemAtPosition(selectedItemPosition).toString();
    detail.prefsEditor.putString("lang", selectedItemText.toLowerCase());
    detail.prefsEditor.putInt("position", selectedItemPosition);
    detail.prefsEditor.apply();
  }

  /**
   * Clearing the selection saves nothing, so the stored language stays.
   */
  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
