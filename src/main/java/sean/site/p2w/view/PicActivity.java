/*
 * A HomeActivity that calls getImage with a null argument right after its setup.
 */
package sean.site.p2w.view;

import android.os.Bundle;

/**
 * 图片翻译: the home screen opening the gallery.
 */
public class PicActivity extends HomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getImage(null);
    }
}
