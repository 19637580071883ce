/*
 * Entry screen where a query is typed or spoken and then handed to one of two search screens.
 * submit checks the network and that the text is not empty, then uses containsArabic to pick
 * arabicDetail with the extra "ayat" when any character is in the Arabic block, or Detail with
 * "romanayat" otherwise. getSpeechInput starts the system recognizer with request code 10, and
 * onActivityResult copies its top result into the input and resets the wave image. The language
 * spinner restores the index saved under "position" and passes selections to
 * HomeLanguageSelectListener.
 */
package com.example.searchquran;

import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.quran.ui.HomeLanguageSelectListener;

import com.nxb.searchquran.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class home extends AppCompatActivity {
    /**
     * Last text submit read from the input; set only after the network check passes.
     */
    public String query;
    public EditText queryInput;

    public Spinner languageSpinner ;

    /**
     * Reset to the wave animation after each speech result.
     */
    public GifImageView gifView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Local record of the soft keyboard, set by keyboard, toggle and getSpeechInput; never read
     * back from the system.
     */
    public boolean keyboardVisible = false;


    public boolean containsArabic(String text) {
        for (char ch : text.toCharArray()) {
            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }



    /**
     * Unlike the arabicDetail version, no buttons are disabled; offline or without a recognizer it
     * only shows a toast.
     */
    public void getSpeechInput(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        // A null NetworkInfo counts as offline, so the keyboard is hidden only when recognition is
        // about to start.
        if (isConnected) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
            keyboardVisible = false;
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Asks the recognizer for Arabic so the result is routed to arabicDetail by
            // containsArabic when submitted.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");

            // resolveActivity returns null when no installed app handles the intent; starting it
            // anyway would throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 10);
            } else {
                Toast.makeText(this, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(this, "Check your internet connection before proceed", Toast.LENGTH_SHORT).show();
// The internet connection is not available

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

        } else {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
            keyboardVisible = false;
        }

    }
    /**
     * Used by submit; true only for an active network that reports itself connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 is the request code getSpeechInput starts recognition with.
        if (requestCode == 10) // speech input request code
        {
            // Only a successful result with data replaces the text; a cancel keeps it. Index 0 of
            // EXTRA_RESULTS is the recognizer's most confident guess.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> suggestionList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                queryInput.setText(suggestionList.get(0));
                queryInput.setSelection(queryInput.getText().length());
                gifView.setImageResource(R.drawable.wavezz_loop);

            }
            // Runs for any result of request 10, so the image is reset after a cancel too.
            gifView.setImageResource(R.drawable.wavezz_loop);


        }
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        queryInput = findViewById(R.id.home_text);

        gifView = findViewById(R.id.gif);
        languageSpinner = findViewById(R.id.spinner1);

        // Same default preferences file the two search screens read "lang" and "position" from.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
//       Spinner
        String[] languages = {"Urdu", "French", "German", "Russian", "Hindi", "Sindhi", "Turkish", "Spanish"};
        // All three screens read "position" against this same list, so the order must stay
        // identical in each.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, languages);
        languageSpinner.setAdapter(spinnerAdapter);

        // Retrieve the last selected item's position
        Integer selectedPosition = prefs.getInt("position", 0);
        // Restores the index saved under "position", falling back to 0.
        languageSpinner.setSelection(selectedPosition);

        // Handle item selection
        languageSpinner.setOnItemSelectedListener(new HomeLanguageSelectListener(home.this));

    }



    /**
     * Order of checks: network first, then empty text, then script; only the last step decides
     * which screen opens.
     */
    public void submit(View view){

        if (isNetworkAvailable()) {
            query = queryInput.getText().toString();
            if (!query.isEmpty()) {
                // One Arabic-block character is enough to send the whole query to the Arabic
                // search.
                boolean isArabic = containsArabic(query);
                Intent intent;
                if (!isArabic) {
                    // The input does not contain Arabic characters
                    intent = new Intent(getApplicationContext(), Detail.class);
                    // Detail reads this key in onCreate and searches at once because the text is
                    // non-empty.
                    intent.putExtra("romanayat", query);
                    // Only the Latin-script branch clears the input before leaving; Arabic text
                    // stays in the field.
                    queryInput.setText("");

                } else {
// The input contains Arabic characters
                    intent = new Intent(getApplicationContext(), arabicDetail.class);
                    // arabicDetail reads this key in onCreate and searches at once when the field
                    // ends up non-empty.
                    intent.putExtra("ayat", query);

                }

                // Starts the chosen screen on top of this one without finishing it.
                startActivity(intent);
            } else {
                Toast.makeText(this, "Enter query to proceed", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "Check your internet connection before proceed", Toast.LENGTH_SHORT).show();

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

}
