/*
 * Turns a successful search response into the result list of arabicDetail. It replaces six
 * parallel lists with empty ones and appends one entry to each for every item of the response's
 * "data" array. It then hides the progress view, rebuilds the list view from the new lists and
 * shows the result count. Index i of every list describes the same verse.
 */
package app.quran.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.Response;
import com.example.searchquran.arabicDetail;
import com.nxb.searchquran.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ArabicSearchCallback implements Response.Listener {
  public final String langTranslation;
  public final arabicDetail detail;

  public ArabicSearchCallback(arabicDetail detail, String langTranslation) {
    this.detail = detail;
    this.langTranslation = langTranslation;
  }

  @Override
  public void onResponse(Object response) {
    JSONObject result = (JSONObject) response;

    // Fresh lists are set before parsing, so results from an earlier search never mix with these,
    // even when parsing fails.
    arabicDetail.setSurahNames(detail, new ArrayList<String>());
    arabicDetail.setArabicTexts(detail, new ArrayList<String>());
    arabicDetail.setCodes(detail, new ArrayList<String>());
    arabicDetail.setTranslations(detail, new ArrayList<String>());
    arabicDetail.setLangTranslations(detail, new ArrayList<String>());
    arabicDetail.setVerses(detail, new ArrayList<String>());

    try {
      arabicDetail.setJsonResponse(detail, result.getJSONArray("data"));
      for (int indexJson = 0; indexJson < arabicDetail.getJsonResponse(detail).length(); indexJson++) {
        // Each item is re-parsed from its string form into a separate object before its keys are
        // read.
        JSONObject jsonObject = new JSONObject(arabicDetail.getJsonResponse(detail).getJSONObject(indexJson).toString());
        // Every key is read before any list grows, so an item that lacks one adds to none of them.
        String surahName = jsonObject.getString("SurahName");
        String arabic = jsonObject.getString("arabic");
        String code = jsonObject.getString("code");
        String translation = jsonObject.getString("translation");
        String langTrans = jsonObject.getString(langTranslation);
        String verse = jsonObject.getString("verse");
        arabicDetail.getSurahNames(detail).add(surahName);
        arabicDetail.getArabicTexts(detail).add(arabic);
        arabicDetail.getCodes(detail).add(code);
        arabicDetail.getTranslations(detail).add(translation);
        arabicDetail.getLangTranslations(detail).add(langTrans);
        arabicDetail.getVerses(detail).add(verse);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    arabicDetail.getProgressLayout(detail).setVisibility(View.GONE);
    arabicDetail.callSetupRecyclerView(detail);
    detail.totalResults.setText("Total Results:" + arabicDetail.getSurahNames(detail).size());
    arabicDetail.getDetailLayout(detail).setVisibility(View.VISIBLE);
    detail.submitButton.setEnabled(true);
    detail.reciteButton.setEnabled(true);
    detail.submitButton.setBackground(ContextCompat.getDrawable(detail.getApplicationContext(), R.drawable.btnback));
  }
}
