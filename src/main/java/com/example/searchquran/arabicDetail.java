/*
 * Runs a search for an Arabic query, typed or taken from speech recognition, and lists the
 * matching verses. onCreate puts the query passed under "ayat" in the input and posts it at once
 * if the field is not empty; submit does the same for later text. sendSearchRequest checks the
 * network itself and sends a JSON POST whose reply goes to ArabicSearchCallback and whose failure
 * goes to ArabicNoDataErrorListener. getSpeechInput starts the system recognizer with request code
 * 10, and onActivityResult writes the top result into the input without searching. The result
 * lists sit in fields with static accessors, and setupRecyclerView binds them, with the shared
 * player, to a QuranAdapter.
 */
package com.example.searchquran;

import com.android.volley.toolbox.Volley;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.quran.ui.AppConfig;
import app.quran.ui.ArabicLanguageSelectListener;
import app.quran.ui.ArabicSearchCallback;
import app.quran.ui.ArabicNoDataErrorListener;
import app.quran.ui.AudioPlayer;
import app.quran.ui.QuranAdapter;

import com.nxb.searchquran.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class arabicDetail extends AppCompatActivity {
    /**
     * Read only in onCreate to fill the input.
     */
    public String ayahQuery;
    /**
     * Initializers run in textual order, so this must stay above searchUrl, which concatenates it;
     * below it, the URL would begin with "null".
     */
    public String baseUrl = AppConfig.getInstance().baseUrl;


    public Button submitButton;
    public Button reciteButton;
    public EditText queryInput;
    public LinearLayout progressLayout;
    public TextView totalResults;

    public LinearLayout detailLayout;

    /**
     * Fixed when the activity is constructed; a later change to AppConfig's baseUrl does not reach
     * it.
     */
    public String searchUrl = baseUrl +"/api/ngsearchArabic";
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;


    public Spinner languageSpinner ;

    /**
     * Null until set through the static setters; setupRecyclerView passes them to QuranAdapter as
     * they are.
     */
    public ArrayList<String> surahNames;
    public ArrayList<String> arabicTexts ;
    public ArrayList<String> codes ;
    public ArrayList<String> translations ;
    public ArrayList<String> langTranslations ;
    public ArrayList<String>  verses ;

    public JSONArray jsonResponse;
    /**
     * Shared by every adapter built here, so clear can stop playback started from any list item.
     */
    public AudioPlayer player = new AudioPlayer();
    public AlertDialog.Builder dialogBuilder;

    /**
     * Local record of the soft keyboard, set by keyboard, toggle and getSpeechInput; it is never
     * read back from the system.
     */
    public boolean keyboardVisible = false;


    /**
     * Both buttons are disabled and submit turns busy before the network check; the online path
     * leaves them that way, and only the offline branch below restores all three.
     */
    public void sendSearchRequest() {
        submitButton.setEnabled(false);
        reciteButton.setEnabled(false);
        submitButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.greenback));
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so it counts as offline and must be tested
        // first.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isConnected) {
            // Shown only once the connection is confirmed, so the offline branch has no progress
            // layout to hide.
            progressLayout.setVisibility(View.VISIBLE);
            RequestQueue queue = Volley.newRequestQueue(this);
            JSONObject jsonBody = new JSONObject();

            // put(String, Object) throws only for a null name or non-finite number, so a string
            // value always gives a body of the form {"query":"..."}.
            try {
                jsonBody.put("query", queryInput.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Default "urdu" becomes "urdu_translation", the name handed to ArabicSearchCallback.
            String languageSuffix = prefs.getString("lang", "urdu");
            String language = languageSuffix + "_translation";


            // Volley posts jsonBody as JSON; the third argument receives the parsed reply, the
            // fourth any network or parse error.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, searchUrl, jsonBody,
                    new ArabicSearchCallback(arabicDetail.this, language), new ArabicNoDataErrorListener(this));
            // 10000 ms, 1 retry and the default multiplier of 1 give a second attempt of 20000 ms,
            // so a failing request runs about 30 s before the error listener fires.
            int timeoutDuration = 10000; // 10 seconds
            int maxRetries = 1;
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    timeoutDuration,
                    maxRetries,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            );
            jsonObjectRequest.setRetryPolicy(retryPolicy);
            queue.add(jsonObjectRequest);
        }

        else{
            // Restores exactly what the start of this method changed: both buttons enabled and
            // submit back to its normal background.
            Toast.makeText(this, "Check your internet connection before proceed", Toast.LENGTH_SHORT).show();
// The internet connection is not available
            submitButton.setEnabled(true);
            reciteButton.setEnabled(true);
            submitButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.btnback));
        }

    }
    /**
     * Starts home on top of this activity without finishing it.
     */
    public void back(View view){

        Intent intent = new Intent(arabicDetail.this, home.class);
        startActivity(intent);

    }
    /**
     * Empties the query, hides the result area and stops audio; the result lists keep their
     * contents.
     */
    public void clear(View view){
        queryInput.setText("");
        detailLayout.setVisibility(View.GONE);
        player.stopPlayback();
    }

    /**
     * Both buttons are disabled before recognition starts. onActivityResult enables them again for
     * any result code, including a cancelled one; when recognition cannot start, they are enabled
     * again at once.
     */
    public void getSpeechInput(View view) {
        // The keyboard is hidden before the recognizer screen opens, and the flag is cleared so
        // the next keyboard call shows it again.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
        keyboardVisible = false;
        submitButton.setEnabled(false);
        reciteButton.setEnabled(false);
        // Swapped back to btnback in onActivityResult, or at once when recognition cannot start.
        reciteButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.goldback));
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // The offline and no-recognizer branches both undo the disable and background swap done
        // above, since onActivityResult never runs for them.
        if (isConnected) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-AE");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");


            // resolveActivity returns null when no installed app handles the recognize intent;
            // starting it anyway would throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                // 10 is the value onActivityResult matches, so the two must change together.
                startActivityForResult(intent, 10);
            } else {
                Toast.makeText(this, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
                submitButton.setEnabled(true);
                reciteButton.setEnabled(true);
                reciteButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.btnback));
            }
        }
        else{
            Toast.makeText(this, "Check your internet connection before proceed", Toast.LENGTH_SHORT).show();
// The internet connection is not available
            submitButton.setEnabled(true);
            reciteButton.setEnabled(true);
            reciteButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.btnback));
        }
    }

    /**
     * Chooses show or hide from keyboardVisible, not from the keyboard's real state;
     * toggleSoftInput would hide a keyboard already up.
     */
    public void keyboard(View view) {
        InputMethodManager imm;
        if (!keyboardVisible) {
            queryInput.requestFocus();
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            keyboardVisible = true;

        }
        else {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
            keyboardVisible = false;
        }

    }

    /**
     * Each call makes a new adapter over the current list references and replaces any earlier one
     * on completeRecycler.
     */
    public final void setupRecyclerView() {
        // Create a LinearLayoutManager with vertical orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        // Set up the RecyclerView
        RecyclerView recyclerView = findViewById(R.id.completeRecycler);
        recyclerView.setLayoutManager(layoutManager);
        QuranAdapter quranAdapter = new QuranAdapter(this, surahNames, arabicTexts, codes, translations, langTranslations,  verses, player);
        recyclerView.setAdapter(quranAdapter);
    }
    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * counts as offline.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10) // speech input request code
         {
            // Only a successful result with data changes the input; a cancel keeps the text as it
            // was.
            if (resultCode == RESULT_OK && null != data) {
                reciteButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.btnback));
                // EXTRA_RESULTS lists recognizer guesses in falling confidence, so index 0 is the
                // best match; it is only placed in the field, and a search still needs submit.
                ArrayList<String> suggestionList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                submitButton.setEnabled(true);
                reciteButton.setEnabled(true);
                queryInput.setText(suggestionList.get(0));
                // Moves the cursor past the last character of the recognized text.
                queryInput.setSelection(queryInput.getText().length());

            }
            submitButton.setEnabled(true);
            reciteButton.setEnabled(true);
            reciteButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.btnback));


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before the findViewById calls below, which would return null otherwise.
        setContentView(R.layout.activity_arabic_detail);
        queryInput = findViewById(R.id.arabic_text);
        progressLayout = findViewById(R.id.layout_progress);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        detailLayout = findViewById(R.id.detailview);
        reciteButton = findViewById(R.id.recite);
        submitButton = findViewById(R.id.subBtn);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        languageSpinner = findViewById(R.id.spinner3);
        totalResults = findViewById(R.id.total_res);
        dialogBuilder = new AlertDialog.Builder(this);

        // Set by home's submit when the query holds any Arabic-block character.
        ayahQuery = getIntent().getStringExtra("ayat");
        queryInput.setText(ayahQuery);
        queryInput.setSelection(queryInput.getText().length());
        // Tests the field rather than ayahQuery; setText(null) shows empty text, so a missing
        // extra starts no search.
        if (!queryInput.getText().toString().isEmpty()){
            sendSearchRequest();
        }


        // Index order must match the positions saved under "position"; index 0, Urdu, matches the
        // "urdu" default for "lang".
        String[] languages = {"Urdu", "French", "German", "Russian", "Hindi", "Sindhi", "Turkish", "Spanish"};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, languages);
        languageSpinner.setAdapter(spinnerAdapter);

        // Retrieve the last selected item's position
        Integer selectedPosition = prefs.getInt("position", 0);
        // Restores the index saved under "position", falling back to 0.
        languageSpinner.setSelection(selectedPosition);

        // Handle item selection
        languageSpinner.setOnItemSelectedListener(new ArabicLanguageSelectListener(arabicDetail.this));


    }
    /**
     * Starts home the same way back does.
     */
    public void sendHome(View view) {

        Intent intent = new Intent(arabicDetail.this, home.class);
        startActivity(intent);
    }

    /**
     * Rejects empty text with a long toast; the network check happens inside sendSearchRequest.
     */
    public void submit(View view) {
        String query = queryInput.getText().toString();
        if (query.isEmpty()){
            Toast.makeText(this, "Recite any ayat before submitting." , Toast.LENGTH_LONG).show();

        }
        else{
            sendSearchRequest();
        }


    }
    /**
     * Only ever sets the flag to true, so the next keyboard call takes its hide branch.
     */
    public void toggle(View view) {
        if (!keyboardVisible) {
            keyboardVisible = true;

        }
    }

    /**
     * Static accessors for the search callbacks and error listeners.
     */
    public static void setSurahNames(arabicDetail detail, ArrayList<String> surahNames) {
        // Stores the reference as given; no copy is made.
        detail.surahNames = surahNames;
    }

    public static ArrayList<String> getSurahNames(arabicDetail detail) {
        return detail.surahNames;
    }

    public static void setArabicTexts(arabicDetail detail, ArrayList<String> arabicTexts) {
        detail.arabicTexts = arabicTexts;
    }

    public static ArrayList<String> getArabicTexts(arabicDetail detail) {
        return detail.arabicTexts;
    }

    public static void setCodes(arabicDetail detail, ArrayList<String> codes) {
        detail.codes = codes;
    }

    public static ArrayList<String> getCodes(arabicDetail detail) {
        return detail.codes;
    }

    public static void setTranslations(arabicDetail detail, ArrayList<String> translations) {
        detail.translations = translations;
    }

    public static ArrayList<String> getTranslations(arabicDetail detail) {
        return detail.translations;
    }

    public static void setLangTranslations(arabicDetail detail, ArrayList<String> langTranslations) {
        detail.langTranslations = langTranslations;
    }

    public static ArrayList<String> getLangTranslations(arabicDetail detail) {
        return detail.langTranslations;
    }

    public static void setVerses(arabicDetail detail, ArrayList<String> verses) {
        detail.verses = verses;
    }

    public static ArrayList<String> getVerses(arabicDetail detail) {
        return detail.verses;
    }

    public static void setJsonResponse(arabicDetail detail, JSONArray jsonResponse) {
        detail.jsonResponse = jsonResponse;
    }

    public static JSONArray getJsonResponse(arabicDetail detail) {
        return detail.jsonResponse;
    }

    /**
     * Hand out the same views that sendSearchRequest and clear change.
     */
    public static LinearLayout getProgressLayout(arabicDetail detail) {
        return detail.progressLayout;
    }

    public static LinearLayout getDetailLayout(arabicDetail detail) {
        return detail.detailLayout;
    }

    /**
     * setupRecyclerView touches views, so this must be called on the main thread, after the list
     * setters.
     */
    public static void callSetupRecyclerView(arabicDetail detail) {
        detail.setupRecyclerView();
    }
}
