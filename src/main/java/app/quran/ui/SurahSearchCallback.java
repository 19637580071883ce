/*
 * Turns a successful search response into Detail's result list. It swaps in six empty parallel
 * lists and appends one entry to each for every item of the response's "data" array. It then hides
 * the progress view, rebuilds the list view, shows the count and re-enables the submit button.
 */
package app.quran.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.Response;
import com.example.searchquran.Detail;
import com.nxb.searchquran.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SurahSearchCallback implements Response.Listener {
  public final String langTranslation;
  public final Detail detail;

  public SurahSearchCallback(Detail detail, String langTranslation) {
    this.detail = detail;
    this.langTranslation = langTranslation;
  }

  @Override
  public void onResponse(Object response) {
    JSONObject result = (JSONObject) response;

    // New lists go in before parsing, so an earlier search's rows never remain, even if parsing
    // fails.
    Detail.setSurahNames(detail, new ArrayList<String>());
    Detail.setArabicTexts(detail, new ArrayList<String>());
    Detail.setCodes(detail, new ArrayList<String>());
    Detail.setTranslations(detail, new ArrayList<String>());
    Detail.setLangTranslations(detail, new ArrayList<String>());
    Detail.setVerses(detail, new ArrayList<String>());

    try {
      Detail.setJsonResponse(detail, result.getJSONArray("data"));
      for (int indexJson = 0; indexJson < Detail.getJsonResponse(detail).length(); indexJson++) {
        // The item is re-parsed from its string form, so keys are read from a separate object.
        JSONObject jsonObject = new JSONObject(Detail.getJsonResponse(detail).getJSONObject(indexJson).toString());
        // Every key is read before any list grows, so an item that lacks one adds to none of them.
        String surahName = jsonObject.getString("SurahName");
        String arabic = jsonObject.getString("arabic");
        String code = jsonObject.getString("code");
        String translation = jsonObject.getString("translation");
        String langTrans = jsonObject.getString(langTranslation);
        String verse = jsonObject.getString("verse");
        Detail.getSurahNames(detail).add(surahName);
        Detail.getArabicTexts(detail).add(arabic);
        Detail.getCodes(detail).add(code);
        Detail.getTranslations(detail).add(translation);
        Detail.getLangTranslations(detail).add(langTrans);
        Detail.getVerses(detail).add(verse);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // These steps run whether or not parsing succeeded, so the screen never stays in its loading
    // state.
    Detail.getProgressLayout(detail).setVisibility(View.GONE);
    Detail.callSetupRecyclerView(detail);
    detail.totalResults.setText("Total Results:" + Detail.getSurahNames(detail).size());
    Detail.getDetailLayout(detail).setVisibility(View.VISIBLE);
    detail.submitButton.setEnabled(true);
    detail.submitButton.setBackground(ContextCompat.getDrawable(detail.getApplicationContext(), R.drawable.btnback));
  }
}
