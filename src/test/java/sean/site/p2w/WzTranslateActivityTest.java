/*
 * Robolectric tests for WzTranslateActivity, always opened with from 中文 and to 英语. They check that
 * a translation arrives as one new row, that a failed call shows the query-error toast, that the
 * copy button fills the clipboard, and that the language pickers keep Chinese on one side.
 */
package sean.site.p2w;

import static org.junit.Assert.assertEquals;
import static sean.site.p2w.Screens.await;
import static sean.site.p2w.Screens.pick;
import static sean.site.p2w.Screens.text;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WzTranslateActivityTest {
    private WzTranslateActivity launch() {
        Intent intent = new Intent().putExtra("from", "中文").putExtra("to", "英语");
        return Robolectric.buildActivity(WzTranslateActivity.class, intent).setup().get();
    }

    @Test
    public void translatesIntoANewRow() throws InterruptedException {
        WzTranslateActivity activity = launch();
        ((TextView) activity.findViewById(R.id.et_fy)).setText("你好");
        activity.findViewById(R.id.iv_fy).performClick();
        ListView rows = activity.findViewById(R.id.commentList);
        // The answer comes back on a worker thread, so await keeps running the main looper until
        // the row shows up.
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("hello", text(activity, R.id.tv_content));
    }

    @Test
    public void aFailedCallToasts() throws InterruptedException {
        String url = System.getProperty("p2w.trans.url");
        // Port 1 on the local host refuses connections, so the translation call fails quickly and
        // the error toast can be checked.
        System.setProperty("p2w.trans.url", "http://127.0.0.1:1/");
        try {
            WzTranslateActivity activity = launch();
            ((TextView) activity.findViewById(R.id.et_fy)).setText("你好");
            activity.findViewById(R.id.iv_fy).performClick();
            // Waits for any toast to appear, then requires the query-error text.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("查询错误", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("p2w.trans.url", url);
        }
    }

    @Test
    public void copiesTheTranslation() {
        WzTranslateActivity activity = launch();
        ((TextView) activity.findViewById(R.id.tv_content)).setText("hello");
        activity.findViewById(R.id.iv_fz).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void swapsAndPicksLanguages() {
        WzTranslateActivity activity = launch();
        // Tapping tv_zh swaps the languages, putting 英语 on the left.
        activity.findViewById(R.id.tv_zh).performClick();
        assertEquals("英语", text(activity, R.id.tv_zh_left));
        activity.findViewById(R.id.layout_zh_right).performClick();
        // With 英语 on the left, item 2 on the right would leave no Chinese side. It is refused: the
        // right stays 中文 and the rule toast appears.
        pick(2);
        assertEquals("中文", text(activity, R.id.tv_zh_right));
        assertEquals("源语言或者目标语言其中之一必须为中文", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_zh_left).performClick();
        // While the right is 中文, the left may take item 2, which shows as 日语.
        pick(2);
        assertEquals("日语", text(activity, R.id.tv_zh_left));
    }
}
