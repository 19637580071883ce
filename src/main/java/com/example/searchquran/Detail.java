/*
 * Runs a phonetic search for a Latin-script query and lists the matching verses. onCreate reads
 * the query passed under "romanayat", puts it in the input and posts it at once if it is not
 * empty; submit posts later queries after checking the network. sendSearchRequest sends a JSON
 * POST whose parsed reply goes to SurahSearchCallback and whose failure goes to
 * NoDataErrorListener, both given this activity. The six result lists and the raw JSONArray sit in
 * fields with static setters and getters, and setupRecyclerView hands the lists' current
 * references, with the shared AudioPlayer, to a new QuranAdapter, so it must run after they are
 * set.
 */
package com.example.searchquran;

import com.android.volley.toolbox.Volley;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import app.quran.ui.NoDataErrorListener;
import app.quran.ui.AppConfig;
import app.quran.ui.AudioPlayer;
import app.quran.ui.LanguageSelectListener;
import app.quran.ui.SurahSearchCallback;
import app.quran.ui.QuranAdapter;

import com.nxb.searchquran.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail extends AppCompatActivity {
    /**
     * Query from the launching intent, read only in onCreate; later searches read queryInput
     * instead, so edits to the field never change this value.
     */
    public String romanQuery;

    public Button submitButton;
    public TextView totalResults;
    public EditText queryInput;

    /**
     * Field initializers run top to bottom, so this is set before searchUrl concatenates it;
     * placed below searchUrl, the URL would begin with "null".
     */
    public String baseUrl = AppConfig.getInstance().baseUrl;

    public LinearLayout progressLayout;
    public LinearLayout detailLayout;

    public Spinner languageSpinner ;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public AlertDialog.Builder dialogBuilder;

    /**
     * Built once per activity instance, so a later change to AppConfig's baseUrl is not seen by
     * this activity.
     */
    public String searchUrl = baseUrl +"/api/ngsearchPhonetics";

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
     * This activity's own record of the soft keyboard, flipped by keyboard and set by toggle; it
     * is never read back from InputMethodManager.
     */
    public boolean keyboardVisible = false;
    /**
     * One player shared with every adapter that setupRecyclerView builds, so clear can stop
     * whatever an item started.
     */
    public AudioPlayer player = new AudioPlayer();
    /**
     * Starts home on top of this activity without finishing it.
     */
    public void back(View view){

        Intent intent = new Intent(Detail.this, home.class);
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
     * Chooses show or hide from keyboardVisible, not from the keyboard's real state.
     */
    public void keyboard(View view) {
        InputMethodManager imm;
        if (!keyboardVisible) {
            queryInput.requestFocus();
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput hides a keyboard that is already up, so this branch shows it only
            // when keyboardVisible is false and the keyboard is really down.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            keyboardVisible = true;

        } else {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
            keyboardVisible = false;
        }

    }

    /**
     * Unlike keyboard, leaves keyboardVisible as it was.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
    }


    /**
     * Each call builds a new adapter over the current list references and replaces any earlier
     * one; a list still null is passed as null.
     */
    public final void setupRecyclerView() {
        // Create a LinearLayoutManager with vertical orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        // Set up the RecyclerView
        RecyclerView recyclerView = findViewById(R.id.romanview);
        recyclerView.setLayoutManager(layoutManager);
        QuranAdapter quranAdapter = new QuranAdapter(this, surahNames, arabicTexts, codes, translations, langTranslations, verses, player);

        recyclerView.setAdapter(quranAdapter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which return null
        // otherwise.
        setContentView(R.layout.activity_detail);

        progressLayout = findViewById(R.id.layout_progress);
        detailLayout = findViewById(R.id.detailview);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        queryInput = findViewById(R.id.home_text);
        totalResults = findViewById(R.id.total_res);
        submitButton = findViewById(R.id.subBtnPhon);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        dialogBuilder = new AlertDialog.Builder(this);


        // Set by home's submit, which starts this screen only with non-empty Latin-script text.
        romanQuery = getIntent().getStringExtra("romanayat");
        queryInput.setText(romanQuery);
        // Places the cursor after the last character, e.g. at index 6 for a six-letter query.
        queryInput.setSelection(queryInput.getText().length());

        languageSpinner = findViewById(R.id.spinner2);

        // Runs before the spinner is set up, so the search uses the language already saved under
        // "lang", not one picked on this screen.
        if (!romanQuery.isEmpty()){
            sendSearchRequest();
        }

//      Spinner
        String[] languages = {"Urdu", "French", "German", "Russian", "Hindi", "Sindhi", "Turkish", "Spanish"};
        // Index order must match the positions saved under "position"; index 0, Urdu, is the
        // default there, matching the "urdu" default for "lang" in sendSearchRequest.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, languages);
        languageSpinner.setAdapter(spinnerAdapter);

        // Retrieve the last selected item's position
        Integer selectedPosition = prefs.getInt("position", 0);
        // Restores the spinner to the index saved under "position", falling back to 0.
        languageSpinner.setSelection(selectedPosition);

        // Handle item selection
        languageSpinner.setOnItemSelectedListener(new LanguageSelectListener(this));

    }


    /**
     * Starts home the same way back does.
     */
    public void sendHome(View view) {

        Intent intent = new Intent(Detail.this, home.class);
        startActivity(intent);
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
     * Only a non-empty query on a live connection reaches sendSearchRequest, and the keyboard is
     * hidden after the request is queued.
     */
    @SuppressLint("NewApi")
    public void submit(View view){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test has to
        // come before isConnected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isConnected) {
            String text = queryInput.getText().toString();
            // Your code to handle the existing internet connection
            if (text.isEmpty()){
                Toast.makeText(this, "Please write query to proceed.", Toast.LENGTH_SHORT).show();
            }
            else{
                sendSearchRequest();
                hideKeyboard();
            }
        } else {
            // The internet connection is not available
            Toast.makeText(this, "Check your internet connection before proceed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables submit, swaps its background and shows the progress layout before posting; nothing
     * in this method re-enables the button or hides the layout again.
     */
    public void sendSearchRequest(){

        submitButton.setEnabled(false);
        submitButton.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.greenback));
        progressLayout.setVisibility(View.VISIBLE);
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonBody = new JSONObject();
        // JSONObject.put only throws for a null name or a non-finite number, so with a string
        // value the body is e.g. {"query":"bismillah"}.
        try {
            jsonBody.put("query", queryInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stored code gets "_translation" appended; the default "urdu" becomes
        // "urdu_translation", which is handed to the callback.
        String languageSuffix = prefs.getString("lang", "urdu");
        String language = languageSuffix + "_translation";


        // Volley serializes jsonBody as the POST body; the third argument receives the parsed JSON
        // reply and the fourth any network or parse error.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, searchUrl, jsonBody, new SurahSearchCallback(Detail.this, language), new NoDataErrorListener(this));
        // With a 10000 ms timeout, 1 retry and the default backoff multiplier of 1, the retry
        // waits 10000 + 10000 × 1 = 20000 ms, so a failing request takes about 30 s before
        // NoDataErrorListener runs.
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

    /**
     * Static accessors for the search callbacks and error listeners.
     */
    public static void setSurahNames(Detail detail, ArrayList<String> surahNames) {
        // Stores the reference as given; no copy is made.
        detail.surahNames = surahNames;
    }

    public static ArrayList<String> getSurahNames(Detail detail) {
        return detail.surahNames;
    }

    public static void setArabicTexts(Detail detail, ArrayList<String> arabicTexts) {
        detail.arabicTexts = arabicTexts;
    }

    public static ArrayList<String> getArabicTexts(Detail detail) {
        return detail.arabicTexts;
    }

    public static void setCodes(Detail detail, ArrayList<String> codes) {
        detail.codes = codes;
    }

    public static ArrayList<String> getCodes(Detail detail) {
        return detail.codes;
    }

    public static void setTranslations(Detail detail, ArrayList<String> translations) {
        detail.translations = translations;
    }

    public static ArrayList<String> getTranslations(Detail detail) {
        return detail.translations;
    }

    public static void setLangTranslations(Detail detail, ArrayList<String> langTranslations) {
        detail.langTranslations = langTranslations;
    }

    public static ArrayList<String> getLangTranslations(Detail detail) {
        return detail.langTranslations;
    }

    public static void setVerses(Detail detail, ArrayList<String> verses) {
        detail.verses = verses;
    }

    public static ArrayList<String> getVerses(Detail detail) {
        return detail.verses;
    }

    public static void setJsonResponse(Detail detail, JSONArray jsonResponse) {
        detail.jsonResponse = jsonResponse;
    }

    public static JSONArray getJsonResponse(Detail detail) {
        return detail.jsonResponse;
    }

    /**
     * Hand out the same views that sendSearchRequest and clear change.
     */
    public static LinearLayout getProgressLayout(Detail detail) {
        return detail.progressLayout;
    }

    public static LinearLayout getDetailLayout(Detail detail) {
        return detail.detailLayout;
    }

    /**
     * setupRecyclerView touches the RecyclerView, so this must be called on the main thread, after
     * the list setters.
     */
    public static void callSetupRecyclerView(Detail detail) {
        detail.setupRecyclerView();
    }
}
