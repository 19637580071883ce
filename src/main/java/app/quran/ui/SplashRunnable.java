/*
 * Waits three seconds, then opens the home screen and finishes the splash activity.
 */
package app.quran.ui;

import android.content.Intent;

import com.example.searchquran.MainActivity;
import com.example.searchquran.home;

public class SplashRunnable implements Runnable {

  public final MainActivity activity;

  public SplashRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      // Blocks the thread that runs it. On any exception, such as an interrupt, nothing opens and
      // the splash activity is not finished.
      Thread.sleep(3000);
      Intent intent = new Intent(activity.getApplicationContext(), home.class);
      activity.startActivity(intent);
      activity.finish();
    } catch (Exception e) {
      e.getLocalizedMessage();
    }
  }
}
