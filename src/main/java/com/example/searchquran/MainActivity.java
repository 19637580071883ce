/*
 * Shows the splash layout and runs SplashRunnable, given this activity, on a new thread so
 * onCreate returns without waiting for it.
 */
package com.example.searchquran;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;

import app.quran.ui.SplashRunnable;

import com.nxb.searchquran.R;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Create a new thread for the splash screen runnable
        Thread splashThread = new Thread(new SplashRunnable(this));
        splashThread.start();
    }
}
