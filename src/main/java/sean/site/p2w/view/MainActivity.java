/*
 * A HomeActivity that calls takePhoto with a null argument as soon as its setup is done.
 */
package sean.site.p2w.view;

import android.os.Bundle;

/**
 * 拍照翻译: the home screen opening the camera.
 */
public class MainActivity extends HomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePhoto(null);
    }
}
