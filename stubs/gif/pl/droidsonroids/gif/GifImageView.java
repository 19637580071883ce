// Stand-in for android-gif-drawable's GifImageView, whose GIF decoding is native code built for
// Android devices and cannot load on the JVM under Robolectric. A plain ImageView with the
// constructor that layout inflation uses; it shows the first frame as any ImageView does.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * Only this two-argument constructor exists here, while the library class also has others,
     * such as one taking just a Context.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
