/*
 * Keeps one lazily created shared instance that holds the server base URL other classes read.
 */
package app.quran.ui;

public class AppConfig {

  public static AppConfig instance = null;

  public String baseUrl = "https://quran-api.example";

  public static AppConfig getInstance() {
    if (instance == null) {
      instance = new AppConfig();
    }
    return instance;
  }
}
