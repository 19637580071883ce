package gif.attributes;

/**
 * This wrapper class holds the constants used to load
 * the custom attributes of the GIF views.
 */
public final class GifAttributes
{

	public final static int GifTextureView_gifSource = 0;
	public final static int GifTextureView_isOpaque = 1;
	/**
	 * Entry order must match the GifTextureView_ indexes above.
	 */
	public final static int[] GifTextureView = {
		    2130837644, 2130837658
		};
	public final static int GifView_freezesAnimation = 0;
	public final static int GifView_loopCount = 1;
	/**
	 * Entry order must match the GifView_ indexes above.
	 */
	public final static int[] GifView = {
        2130837642, 2130837734
    };
}
