package app.quran.ui;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PrevAyatResponseListener implements Response.Listener {

  public final PrevAyatClickListener owner;
  public final String translationKey;

  public PrevAyatResponseListener(PrevAyatClickListener prevAyatClickListener, String translationKey) {
    this.owner = prevAyatClickListener;
    this.translationKey = translationKey;
  }

  @Override
  public void onResponse(Object response) {
    JSONObject jsonResponse = (JSONObject) response;
    try {
      JSONObject jsonArray = jsonResponse.getJSONObject("data");
      String surah = QuranAdapter.formatSurahName(owner.adapter, jsonArray.getString("SurahName").replace("-", " "));
      String arabic = jsonArray.getString("arabic");
      String verse = jsonArray.getString("verse");
      String urduTrans = jsonArray.getString(translationKey);
      String engTrans = jsonArray.getString("translation").replace(".", "");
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
      owner.adapter.codes.set(dizIndex, jsonArray.getString("code"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
