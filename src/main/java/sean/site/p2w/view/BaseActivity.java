/*
 * Shared screen behaviour: starting screens, a back key that must be pressed twice within 2 s to
 * finish, and a reward video ad in front of the camera and picture screens. The ad path is
 * asynchronous: the load and reward arrive later as ad SDK callbacks, and only a verified reward
 * runs the callback and opens the next screen.
 */
package sean.site.p2w.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.translate.demo.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import sean.site.p2w.utils.ToastUtils;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;

    public void goActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 再按一次退出: a second back press within 2 s finishes the screen.
     */
    public boolean doubleClickToQuit(int keyCode, KeyEvent event) {
        // Keys other than back get the default onKeyDown result, so every key can be routed
        // through here.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Example: presses at 0 ms and 1500 ms finish the screen. Presses at 0 ms and 2500 ms only
        // show the hint again, and the second press restarts the 2 s window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
        return true;
    }

    /**
     * 激励视频: once the reward is verified, runs onReward and opens the camera screen (type 1)
     * or the picture screen (type 2).
     */
    public void showReward(Runnable onReward, int type) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // get throws a RuntimeException unless TTAdManagerHolder.init has already run in this
        // process.
        TTAdManagerHolder.get().createAdNative(getApplicationContext()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged, so onReward never runs and no screen opens.
                Log.e(TAG, "reward ad error == " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> RewardVideoAd show");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> RewardVideoAd complete");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify) {
                            onReward.run();
                            // Any type other than 1 opens PicActivity; onReward has already run by
                            // then.
                            goActivity(BaseActivity.this, type == 1 ? MainActivity.class : PicActivity.class);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> RewardVideoAd close");
                    }
                });
                ad.showRewardVideoAd(BaseActivity.this);
            }
        });
    }
}
