/*
 * Applies a next-verse response to the row whose button was tapped. It reads the response's "data"
 * object and shows the new verse in the holder if that holder still shows the row. It also writes
 * the verse into the adapter's six lists at the tapped index, so a later rebind shows it too.
 */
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

  @Override
  public void onResponse(Object response) {
    JSONObject jsonResponse = (JSONObject) response;
    try {
      JSONObject data = jsonResponse.getJSONObject("data");
      // Hyphens become spaces and the words are title-cased, as on bind, so a later rebind gives
      // the same text.
      String surah = QuranAdapter.formatSurahName(owner.adapter, data.getString("SurahName").replace("-", " "));
      String arabic = data.getString("arabic");
      String verse = data.getString("verse");
      String langTrans = data.getString(translationKey);
      // All periods are removed from the English text, so "He is One." becomes "He is One".
      String engTrans = data.getString("translation").replace(".", "");
      // Every list below is written at the index of the tapped row, so they stay aligned.
      int position = owner.position;

      // The holder may show another row by now, if it was reused while the request ran.
      if (owner.holder.getAdapterPosition() == position) {
        owner.holder.surahName.setText(surah);
        owner.holder.arabicText.setText(arabic);
        owner.holder.englishTranslation.setText(engTrans);
        owner.holder.urduTranslation.setText(langTrans);
        // The label is set without the "Verse::" prefix that bind adds; the prev and next taps
        // strip that prefix either way.
        owner.holder.verseNumber.setText(verse);
      }

      QuranAdapter.getSurahNames(owner.adapter).set(position, surah);
      QuranAdapter.getArabicTexts(owner.adapter).set(position, arabic);
      owner.adapter.verses.set(position, verse);
      QuranAdapter.getTranslations(owner.adapter).set(position, engTrans);
      QuranAdapter.getLangTranslations(owner.adapter).set(position, langTrans);
      owner.adapter.codes.set(position, data.getString("code"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
