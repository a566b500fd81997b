/*
 * Robolectric tests for both ways a picture reaches translation: a gallery pick in PicActivity and
 * a camera shot in MainActivity. Each test builds the activity and takes the for-result request
 * the activity started during setup. It then places the bundled ocr_zh.png where the result will
 * point and delivers RESULT_OK. assertTranslated then waits for the shown text and checks it.
 */
package sean.site.p2w.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sean.site.p2w.Screens.await;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import sean.site.p2w.R;

/** The picture's text, read and translated by the stand-in server, comes back on the screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTranslateTest {
    private static void copyPicture(File to) throws Exception {
        try (InputStream in = PhotoTranslateTest.class.getResourceAsStream("/ocr_zh.png")) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void assertTranslated(Activity activity) throws InterruptedException {
        TextView screen = activity.findViewById(R.id.et_fy);
        // The text may still be missing right after receiveResult, so the checks start only once
        // the first paragraph heading appears.
        await(() -> screen.getText().toString().contains("段落1："));
        String text = screen.getText().toString();
        // The expected order is the heading, the recognised line, the translation label, then a
        // translation that contains "hello".
        assertTrue(text, text.startsWith("段落1：\n你好世界\n翻译：") && text.contains("hello"));
        // Exactly one underline must overlap the first three characters, which form the heading
        // 段落1.
        assertEquals(1, ((Spanned) screen.getText()).getSpans(0, 3, UnderlineSpan.class).length);
    }

    @Test
    public void aPictureFromTheGalleryIsTranslated() throws Exception {
        PicActivity activity = Robolectric.buildActivity(PicActivity.class).setup().get();
        // This is null if setup started no activity for result, and the next line then fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File picture = File.createTempFile("picked", ".png");
        copyPicture(picture);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTranslated(activity);
    }

    @Test
    public void aCameraShotIsTranslated() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes where the camera was told to: an output ending in a.jpg gives <external
        // storage>/myPic/a.jpg. The myPic folder must already exist, because Files.copy creates no
        // parent directories.
        copyPicture(new File(Environment.getExternalStorageDirectory(), "myPic/" + output.getLastPathSegment()));
        // The data is null because the picture sits only in the file written above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTranslated(activity);
    }
}
