package app.quran.ui;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NextAyatResponseListener implements Response.Listener {

  public final NextAyatClickListener owner;
  public final String translationKey;

  public NextAyatResponseListener(NextAyatClickListener nextAyatClickListener, String translationKey) {
    this.owner = nextAyatClickListener;
    this.translationKey = translationKey;
  }

  /**
   * Replaces this row with the neighbouring verse, both in its views and in the adapter lists at
   * the same index.
   */
  @Override
  public void onResponse(Object response) {
    JSONObject jsonResponse = (JSONObject) response;
    try {
      JSONObject jsonArray = jsonResponse.getJSONObject("data");
      // "al-baqarah" becomes "Al Baqarah": dashes turn into spaces before title-casing.
      String surah = QuranAdapter.formatSurahName(owner.adapter, jsonArray.getString("SurahName").replace("-", " "));
      String arabic = jsonArray.getString("arabic");
      String verse = jsonArray.getString("verse");
      String urduTrans = jsonArray.getString(translationKey);
      String engTrans = jsonArray.getString("translation").replace(".", "");
      // Every list below is written at the index of the tapped row, so they stay aligned.
      Integer dizIndex = owner.position;

      // The holder may show another row by now, if it was reused while the request ran.
      if (owner.holder.getAdapterPosition() == dizIndex) {
        owner.holder.surahName.setText(surah);
        owner.holder.arabicText.setText(arabic);
        owner.holder.englishTranslation.setText(engTrans);
        owner.holder.urduTranslation.setText(urduTrans);
        owner.holder.verseNumber.setText(verse);
      }

      QuranAdapter.getSurahNames(owner.adapter).set(dizIndex, surah);
      QuranAdapter.getArabicTexts(owner.adapter).set(dizIndex, arabic);
      owner.adapter.verses.set(dizIndex, verse);
      QuranAdapter.getTranslations(owner.adapter).set(dizIndex, engTrans);
      QuranAdapter.getLangTranslations(owner.adapter).set(dizIndex, urduTrans);
      // The code is stored too, because audio URLs are built from codes.
      owner.adapter.codes.set(dizIndex, jsonArray.getString("code"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
