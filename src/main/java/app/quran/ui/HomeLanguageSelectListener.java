/*
 * Saves the language picked on the home screen through that screen's shared editor: the item's
 * text, lowercased, goes under "lang" and its position under "position".
 */
package app.quran.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.searchquran.home;

public class HomeLanguageSelectListener implements AdapterView.OnItemSelectedListener {

  public final home activity;

  public HomeLanguageSelectListener(home activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
    String selectedItemText = parent.getItemAtPosition(selectedItemPosition).toString();
    // For example, choosing "Urdu" stores "urdu".
    activity.prefsEditor.putString("lang", selectedItemText.toLowerCase());
    activity.prefsEditor.putInt("position", selectedItemPosition);
    // apply() saves in the background and reports no failure.
    activity.prefsEditor.apply();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
