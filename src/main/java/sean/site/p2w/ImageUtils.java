/*
 * Decodes a picture in two passes. The first pass reads only its size, the loop picks a
 * power-of-two sample size from that size, and the second pass decodes it scaled down. A Uri with
 * no scheme is opened as a file path, any other through the content resolver.
 */
package sean.site.p2w;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Longest side, in pixels, of a picture fit to send.
     */
    private static final int MAX_SIDE = 1600;

    /**
     * Decodes the picture at a content: or file: Uri, or a bare path, halving its size until its
     * longest side is at most MAX_SIDE. Null when there is none or it can't be read.
     */
    public static Bitmap compressBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Integer division is used. Example: a 4000x3000 picture gives 4000/1=4000 and
            // 4000/2=2000, both over 1600, then 4000/4=1000, so inSampleSize ends at 4 and the
            // result is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            return decode(context, uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
