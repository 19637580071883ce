/*
 * Applies a previous-verse response to the tapped row. It takes the "data" object, updates the
 * holder's texts when the holder still shows that row, and stores the verse at the tapped index in
 * all six of the adapter's lists, so the row shows it again after rebinding.
 */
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
      JSONObject data = jsonResponse.getJSONObject("data");
      // Hyphens turn into spaces before title-casing, as on bind, so formatting again on rebind
      // changes nothing.
      String surah = QuranAdapter.formatSurahName(owner.adapter, data.getString("SurahName").replace("-", " "));
      String arabic = data.getString("arabic");
      String verse = data.getString("verse");
      String langTrans = data.getString(translationKey);
      // Periods are stripped from the English translation, so "Praise be to God." becomes "Praise
      // be to God".
      String engTrans = data.getString("translation").replace(".", "");
      // The index comes from the click listener, which read it at tap time; every list is written
      // at this same index.
      int position = owner.position;

      // The holder may show another row by now, if it was reused while the request ran.
      if (owner.holder.getAdapterPosition() == position) {
        owner.holder.surahName.setText(surah);
        owner.holder.arabicText.setText(arabic);
        owner.holder.englishTranslation.setText(engTrans);
        owner.holder.urduTranslation.setText(langTrans);
        // The verse is set without bind's "Verse::" prefix; the prev and next taps strip that
        // prefix when present, so either form works.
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
