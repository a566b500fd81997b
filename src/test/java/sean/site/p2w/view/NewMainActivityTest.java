/*
 * Robolectric tests for NewMainActivity, the start screen. They cover its default languages 中文 to
 * 英语, the rule that one side stays Chinese, swap and clear, the hand-off to text translation, the
 * side drawer, and Realm set-up behind storage permission. They also cover the launch-time
 * full-screen ad and the reward ad in front of the photo and picture screens. Launch-to-launch
 * state lives in the user preferences under cptime and RewardcurrentTime, which tests preset to
 * steer the time rules.
 */
package sean.site.p2w.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sean.site.p2w.Screens.STORAGE;
import static sean.site.p2w.Screens.idle;
import static sean.site.p2w.Screens.pick;
import static sean.site.p2w.Screens.started;
import static sean.site.p2w.Screens.text;
import static sean.site.p2w.Screens.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import sean.site.p2w.R;
import sean.site.p2w.WzTranslateActivity;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    private NewMainActivity launch() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // idle runs the work posted during launch, including the ad shown when cptime is old,
        // before any assertion.
        idle();
        return activity;
    }

    @Test
    public void launchShowsTheMainScreen() {
        NewMainActivity activity = launch();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals("中文", text(activity, R.id.tv_zh_left));
        assertEquals("英语", text(activity, R.id.tv_zh_right));
        // These ids are only checked to exist in the inflated layout; their behaviour is tested
        // below.
        for (int id : new int[]{R.id.drawlayout, R.id.iv_setting, R.id.iv_qh, R.id.iv_delete, R.id.iv_fy,
                R.id.layout_wb, R.id.layout_wd, R.id.layout_photo, R.id.layout_tp, R.id.layout_zc}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void onePickedLanguageMustStayChinese() {
        NewMainActivity activity = launch();
        activity.findViewById(R.id.tv_zh_left).performClick();
        // Changing the left to item 2 while the right is 英语 would leave no Chinese side, so it is
        // refused with a toast and the left stays 中文.
        pick(2);
        assertEquals("中文", text(activity, R.id.tv_zh_left));
        assertEquals("源语言或者目标语言其中之一必须为中文", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_zh_right).performClick();
        // With the left still 中文, the right may change freely; item 2 there is 日语.
        pick(2);
        assertEquals("日语", text(activity, R.id.tv_zh_right));
    }

    @Test
    public void swapAndClear() {
        NewMainActivity activity = launch();
        // iv_qh swaps both sides; after that, iv_delete empties the input box.
        activity.findViewById(R.id.iv_qh).performClick();
        assertEquals("英语", text(activity, R.id.tv_zh_left));
        assertEquals("中文", text(activity, R.id.tv_zh_right));
        ((TextView) activity.findViewById(R.id.et_fy)).setText("你好");
        activity.findViewById(R.id.iv_delete).performClick();
        assertEquals("", text(activity, R.id.et_fy));
    }

    @Test
    public void textTranslationOpensWithTheChosenLanguages() {
        NewMainActivity activity = launch();
        activity.findViewById(R.id.iv_qh).performClick();
        // Both the input box and the text button open WzTranslateActivity carrying the current
        // languages, here swapped to 英语 and 中文.
        for (int id : new int[]{R.id.et_fy, R.id.layout_wb}) {
            activity.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WzTranslateActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("英语", intent.getStringExtra("from"));
            assertEquals("中文", intent.getStringExtra("to"));
        }
        activity.findViewById(R.id.iv_fy).performClick();
        // iv_fy also starts a screen, but without the language extras.
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void sideMenuOpensItsScreens() {
        NewMainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawlayout);
        activity.findViewById(R.id.iv_setting).performClick();
        // The drawer opens by animation, so the loop advances the clock 20 ms at a time and calls
        // computeScroll to move it, for at most 100 steps, about 2 s.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.findViewById(R.id.layout_zc).performClick();
        // Each entry in the open drawer starts its own screen, and started consumes the intent, so
        // each check sees only the latest tap.
        assertEquals(PrivacyPolicyActivity.class, started(activity));
        activity.findViewById(R.id.layout_xy).performClick();
        assertEquals(TermsActivity.class, started(activity));
        activity.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutAppActivity.class, started(activity));
    }

    @Test
    public void documentTranslationSetsUpRealmOnceStorageIsGranted() {
        Realm.setDefaultConfiguration(null);
        NewMainActivity activity = launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.layout_wd).performClick();
        // With storage already granted, tapping the document entry must leave a default Realm
        // configuration whose file is p2w.realm.
        assertEquals("p2w.realm", Realm.getDefaultConfiguration().getRealmFileName());
    }

    @Test
    public void documentTranslationWithStorageRefusedToasts() {
        NewMainActivity activity = launch();
        activity.findViewById(R.id.layout_wd).performClick();
        idle();
        // Storage is not granted here, so the tap asks for it. The test answers with both
        // permissions denied, using the request code the activity chose, and expects the refusal
        // toast.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(activity.getString(R.string.request_permission_write_external_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirstLaunchStoresTheTimeAndShowsNoAd() {
        launch();
        // No stored cptime means a first launch: it must store a non-zero time and log no full
        // video ad.
        assertNotEquals(0, user().getLong("cptime", 0));
        assertTrue(ShadowLog.getLogsForTag("NewMainActivity").stream().noneMatch(l -> l.msg.contains("FullVideoAd show")));
    }

    @Test
    public void aLaunchAMinuteLaterShowsAnAdAndMovesTheTime() {
        long old = System.currentTimeMillis() - 61_000;
        // 61 s since cptime is over a minute, so exactly one ad show must be logged and cptime
        // must move forward.
        user().edit().putLong("cptime", old).commit();
        launch();
        assertTrue(user().getLong("cptime", 0) > old);
        assertEquals(1, ShadowLog.getLogsForTag("NewMainActivity").stream().filter(l -> l.msg.contains("FullVideoAd show")).count());
    }

    @Test
    public void photoAndPictureTranslationGoThroughARewardAd() {
        NewMainActivity activity = launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.layout_photo).performClick();
        // With no recent reward stamp, the photo tap starts nothing at once. Only after idle has
        // the reward flow finished, stored RewardcurrentTime and opened MainActivity.
        assertNull(started(activity));
        idle();
        assertNotEquals(0, user().getLong("RewardcurrentTime", 0));
        assertEquals(MainActivity.class, started(activity));
        // Resetting the stamp to 0 sends the picture entry through the ad again, ending in
        // PicActivity and a fresh stamp.
        user().edit().putLong("RewardcurrentTime", 0).commit();
        activity.findViewById(R.id.layout_tp).performClick();
        idle();
        assertEquals(PicActivity.class, started(activity));
        assertNotEquals(0, user().getLong("RewardcurrentTime", 0));
    }

    @Test
    public void aRewardUnder90SecondsOldOpensTheScreensAtOnce() {
        long reward = System.currentTimeMillis() - 30_000;
        // A stamp 30 s old is under 90 s, so both entries open their screens at once without idle,
        // and the stamp is left unchanged.
        user().edit().putLong("RewardcurrentTime", reward).commit();
        NewMainActivity activity = launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.layout_photo).performClick();
        assertEquals(MainActivity.class, started(activity));
        activity.findViewById(R.id.layout_tp).performClick();
        assertEquals(PicActivity.class, started(activity));
        assertEquals(reward, user().getLong("RewardcurrentTime", 0));
    }
}
