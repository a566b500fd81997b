/*
 * Robolectric tests for HomeActivity. They cover translation into the result list, language swap
 * and pick, the photo and settings dialogs, the text and 会员 buttons, double back to quit, and the
 * full-screen ad on a launch more than a minute after the stored one. Each check goes through view
 * ids, dialogs, started intents or logs, plus one reflective read of a private field.
 */
package sean.site.p2w.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sean.site.p2w.Screens.STORAGE;
import static sean.site.p2w.Screens.await;
import static sean.site.p2w.Screens.idle;
import static sean.site.p2w.Screens.pick;
import static sean.site.p2w.Screens.started;
import static sean.site.p2w.Screens.text;
import static sean.site.p2w.Screens.user;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import sean.site.p2w.R;
import sean.site.p2w.TranslateData;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity launch() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Setup runs create, start and resume; idle then runs whatever they posted to the main
        // looper before the test touches views.
        idle();
        return activity;
    }

    @Test
    public void translatesIntoANewRowAndSendsNothingWhenEmpty() throws InterruptedException {
        HomeActivity activity = launch();
        ListView rows = activity.findViewById(R.id.commentList);
        activity.findViewById(R.id.fanyiBtn).performClick();
        // An empty box must send nothing: after a short wait and a looper run, the list is still
        // empty.
        Thread.sleep(300);
        idle();
        assertEquals(0, rows.getAdapter().getCount());
        ((TextView) activity.findViewById(R.id.et_fy)).setText("你好");
        activity.findViewById(R.id.fanyiBtn).performClick();
        // The second tap has text, so await lets the worker's answer reach the list, whose first
        // item must translate to hello.
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("hello", ((TranslateData) rows.getAdapter().getItem(0)).translates());
    }

    @Test
    public void swapsAndPicksLanguages() {
        HomeActivity activity = launch();
        // iv_zh swaps the sides, putting 中文 on the right; the left may then become 日语, item 2.
        activity.findViewById(R.id.iv_zh).performClick();
        assertEquals("中文", text(activity, R.id.tv_zh_right));
        activity.findViewById(R.id.layout_zh_left).performClick();
        pick(2);
        assertEquals("日语", text(activity, R.id.tv_zh_left));
        activity.findViewById(R.id.layout_zh_right).performClick();
        pick(1);
        assertEquals("中文", text(activity, R.id.tv_zh_right));
    }

    @Test
    public void photoDialogOpensTheCameraAndPictureScreensAndReadsTheHistory() throws Exception {
        // A reward stamp 30 s old counts as recent, so both entries open their screens without an
        // ad. Storage is granted first, so no permission request comes between the tap and the
        // start.
        user().edit().putLong("RewardcurrentTime", System.currentTimeMillis() - 30_000).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        HomeActivity activity = launch();
        activity.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_photo).performClick();
        // started consumes each intent, so each assertion sees only the screen the latest tap
        // opened.
        assertEquals(MainActivity.class, started(activity));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_pic).performClick();
        assertEquals(PicActivity.class, started(activity));
        // queryHistoryList is private, so reflection reads it; it must not be null by this point.
        Field history = HomeActivity.class.getDeclaredField("queryHistoryList");
        history.setAccessible(true);
        assertNotNull(history.get(activity));
    }

    @Test
    public void settingsDialogOpensItsScreens() {
        HomeActivity activity = launch();
        int[] entries = {R.id.tv_useragree, R.id.tv_yinsi, R.id.tv_yjfk, R.id.tv_about};
        Class<?>[] screens = {TermsActivity.class, PrivacyPolicyActivity.class, FeedBackActivity.class, AboutAppActivity.class};
        // Each round reopens the settings dialog with iv_right, taps one entry, and checks both
        // the screen started and that the dialog closed.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(R.id.iv_right).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(entries[i]).performClick();
            assertEquals(screens[i], started(activity));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void layoutButtonsOpenTheirScreens() {
        HomeActivity activity = launch();
        ArrayList<View> buttons = new ArrayList<>();
        // Buttons are found by visible text, not ids. The 文本 match must land first and the 会员
        // match second, because get(0) and get(1) rely on that order.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "文本", View.FIND_VIEWS_WITH_TEXT);
        activity.getWindow().getDecorView().findViewsWithText(buttons, "会员", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals(HomeActivity.class, started(activity));
        buttons.get(1).performClick();
        // The 会员 button opens the view3 screen, while the text button restarts HomeActivity
        // itself.
        assertEquals(sean.site.p2w.view3.MainActivity.class, started(activity));
    }

    @Test
    public void backTwiceQuits() {
        HomeActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses fall well inside 2 s: the first only shows the hint and the second finishes
        // the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaunchAMinuteLaterShowsAnAd() {
        // A cptime 61 s old passes the over-a-minute rule, so launch must move it forward and log
        // the full video ad showing under tag HomeActivity.
        long old = System.currentTimeMillis() - 61_000;
        user().edit().putLong("cptime", old).commit();
        launch();
        assertTrue(user().getLong("cptime", 0) > old);
        assertTrue(ShadowLog.getLogsForTag("HomeActivity").stream().anyMatch(l -> l.msg.contains("FullVideoAd show")));
    }
}
