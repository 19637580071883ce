/*
 * Shows or hides a row's translation section when its toggle is tapped, and flips the arrow icon
 * to match.
 */
package app.quran.ui;

import android.view.View;
import android.widget.ImageView;

import com.nxb.searchquran.R;

public class ToggleTranslationListener implements View.OnClickListener {

  public final QuranAdapter.ViewHolder holder;

  public ToggleTranslationListener(QuranAdapter adapter, QuranAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // Any state other than VISIBLE, such as INVISIBLE, counts as hidden, so the next tap shows the
    // section.
    if (holder.translationLayout.getVisibility() == View.VISIBLE) {
      holder.translationLayout.setVisibility(View.GONE);
      holder.toggleIcon.setImageResource(R.drawable.arrow_down);
    } else {
      holder.translationLayout.setVisibility(View.VISIBLE);
      holder.toggleIcon.setImageResource(R.drawable.arrow_up);
    }
  }
}
