/*
 * Shows search results as a scrolling list of verse cards. Six parallel lists hold each row's data
 * and are read by index when a row is bound. The click listeners set on bind play audio, open the
 * verse image, toggle the translation, or swap in the previous or next verse by writing into those
 * same lists. The AudioPlayer passed in is shared by every row, so a new play tap can reset the
 * row that was playing.
 */
package app.quran.ui;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nxb.searchquran.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuranAdapter extends RecyclerView.Adapter<QuranAdapter.ViewHolder> {

  public Context context;
  /**
   * The constructor replaces these lists. Index i of each list belongs to row i, and getItemCount
   * counts surahNames, so all six need the same length.
   */
  public ArrayList<String> surahNames = new ArrayList<>();
  public ArrayList<String> arabicTexts = new ArrayList<>();
  public ArrayList<String> codes = new ArrayList<String>();
  public ArrayList<String> translations = new ArrayList<>();
  public ArrayList<String> langTranslations = new ArrayList<>();
  public ArrayList<String> verses = new ArrayList<>();
  public Vibrator vibrator;
  /**
   * The constructor replaces this with the shared player that the caller passes in.
   */
  public AudioPlayer player = new AudioPlayer();
  /**
   * Caches a card's views once per inflated card, so binding does not look them up again.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView arabicText;
    public TextView surahName;
    public TextView verseNumber;
    public TextView englishTranslation;
    public TextView urduTranslation;
    public ImageButton speakerButton;
    public ImageButton speakerStopButton;
    public RelativeLayout toggleLayout;
    public LinearLayout translationLayout;
    public ImageView toggleIcon;
    public TextView prevButton;
    public TextView nextButton;

    public ViewHolder(View itemView) {
      super(itemView);
      arabicText = itemView.findViewById(R.id.arabic);
      surahName = itemView.findViewById(R.id.surah);
      verseNumber = itemView.findViewById(R.id.verse);
      englishTranslation = itemView.findViewById(R.id.engTrans);
      urduTranslation = itemView.findViewById(R.id.urduTrans);
      speakerButton = itemView.findViewById(R.id.speaker);
      speakerStopButton = itemView.findViewById(R.id.speakerStop);
      translationLayout = itemView.findViewById(R.id.trans_layout);
      toggleLayout = itemView.findViewById(R.id.toggledown);
      toggleIcon = itemView.findViewById(R.id.toggle);
      prevButton = itemView.findViewById(R.id.prev);
      nextButton = itemView.findViewById(R.id.next);
    }
  }

  /**
   * Read once when the adapter is built; the image and previous or next verse URLs are built from
   * it.
   */
  public String baseUrl = AppConfig.getInstance().baseUrl;

  public QuranAdapter(Context context, ArrayList<String> surahNames, ArrayList<String> arabicTexts,
                      ArrayList<String> codes, ArrayList<String> translations, ArrayList<String> langTranslations,
                      ArrayList<String> verses, AudioPlayer audioPlayer) {
    // The lists are kept by reference, so set() calls made through the static getters show up when
    // rows are bound again.
    this.surahNames = surahNames;
    this.arabicTexts = arabicTexts;
    this.codes = codes;
    this.translations = translations;
    this.langTranslations = langTranslations;
    this.verses = verses;
    this.context = context;
    this.player = audioPlayer;
    this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  @Override
  public QuranAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.card_layout, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final QuranAdapter.ViewHolder holder, final int position) {
    // For example, "al-BAQARAH" shows as "Al Baqarah".
    holder.surahName.setText(toTitleCase(surahNames.get(position).replace("-", " ")));
    holder.arabicText.setText(arabicTexts.get(position));
    // The "Verse::" prefix is stripped again when prev or next is tapped.
    holder.verseNumber.setText("Verse::" + verses.get(position));
    holder.englishTranslation.setText(translations.get(position));
    holder.urduTranslation.setText(langTranslations.get(position));
    // New listeners are made on each bind. The play and image listeners keep this bind-time
    // position, while prev and next read the holder's position when tapped.
    holder.speakerButton.setOnClickListener(new PlayAudioClickListener(this, holder, position));
    holder.speakerStopButton.setOnClickListener(new StopSpeakerClickListener(this, holder));
    holder.verseNumber.setOnClickListener(new ShowAyatImageListener(this, position));
    holder.toggleLayout.setOnClickListener(new ToggleTranslationListener(this, holder));
    holder.prevButton.setOnClickListener(new PrevAyatClickListener(this, holder));
    holder.nextButton.setOnClickListener(new NextAyatClickListener(this, holder));
  }

  @Override
  public int getItemCount() {
    return surahNames.size();
  }

  /**
   * Capitalises the first letter of each run of ASCII letters and lowercases the rest of the run,
   * copying every other character unchanged, so "the COW 2" gives "The Cow 2".
   */
  public final String toTitleCase(String str) {
    StringBuffer s = new StringBuffer();
    Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
    Matcher m = p.matcher(str);

    while (m.find()) {
      // The replacement holds only matched letters, so no "$" or "\" can be read as a group
      // reference.
      m.appendReplacement(s, m.group(1).toUpperCase() + m.group(2).
          toLowerCase());
    }
    return m.appendTail(s).toString();
  }

  /**
   * Static helpers let the listeners reach the adapter's formatter and lists.
   */
  public static String formatSurahName(QuranAdapter adapter, String name) {
    return adapter.toTitleCase(name);
  }

  /**
   * Each getter returns the adapter's own list, so set() on it changes what the row shows after
   * rebinding.
   */
  public static ArrayList getSurahNames(QuranAdapter adapter) {
    return adapter.surahNames;
  }

  public static ArrayList getArabicTexts(QuranAdapter adapter) {
    return adapter.arabicTexts;
  }

  public static ArrayList getTranslations(QuranAdapter adapter) {
    return adapter.translations;
  }

  public static ArrayList getLangTranslations(QuranAdapter adapter) {
    return adapter.langTranslations;
  }
}
