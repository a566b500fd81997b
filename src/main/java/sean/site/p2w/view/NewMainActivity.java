/*
 * The main screen of a translation app. It wires two language labels, an input box, a side drawer
 * and entry points for text, document and picture translation, and it may show a full-screen video
 * ad when the screen is built. The text entry points read the two labels and pass them as "from"
 * and "to" extras to WzTranslateActivity. The SharedPreferences file "user" holds two separate
 * timestamps: "cptime" throttles the ad, and "RewardcurrentTime" gates the picture screens.
 * initView must run after setContentView, and the ad client must be created before
 * loadInterstitialFullAd uses the static mTTAdNative.
 */
package sean.site.p2w.view;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.baidu.translate.demo.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import sean.site.p2w.R;
import sean.site.p2w.SwListDialog;
import sean.site.p2w.WzTranslateActivity;
import sean.site.p2w.utils.ToastUtils;

/**
 * 主界面
 */
public class NewMainActivity extends BaseActivity {
    /**
     * Labels shown in the picker, paired by index with langCodes; both arrays must keep the same
     * length and order, or the static block below pairs the wrong codes or throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] lang = new String[]{"中文","英语","日语","韩语","法语","西班牙语","俄语","葡萄牙语","德语","意大利语"};
    public static String[] langCodes = new String[]{"zh","en","jp","kor","fra","spa","ru","pt","de","it"};
    /**
     * Built once when the class loads, mapping each label to its code, for example "英语" to "en"
     * and "韩语" to "kor".
     */
    public static Map<String,String> langCodeMap = new HashMap<>();
    static {
        for(int i=0;i<lang.length;i++){
            langCodeMap.put(lang[i],langCodes[i]);
        }
    }
    private ImageView iv_setting;
    private LinearLayout layout_ys;
    private LinearLayout layout_xy;
    private LinearLayout layout_about;
    private TextView tv_zh_left;
    private TextView tv_zh_right;
    /**
     * Hold the two labels during a swap; both are read before either label is written, so neither
     * value is lost.
     */
    private String leftcontent;
    private String rightcontent;
    private ImageView iv_delete;
    private ImageView iv_fy;
    private ImageView iv_qh;
    private TextView tv_content;
    private LinearLayout layout_wb;
    private LinearLayout layout_wd;
    private LinearLayout layout_photo;
    private LinearLayout layout_tp;
    /**
     * The ad objects and download flag are static, so they are shared by every instance of this
     * activity rather than owned by one screen.
     */
    private static TTFullScreenVideoAd mTTAd;
    private static long startTime = 0;
    /**
     * Set to true on the first download-progress callback and reset to false when the download
     * goes idle.
     */
    private static boolean mHasShowDownloadActive = false;
    private static TTAdNative mTTAdNative;
    private static TTRewardVideoAd mttRewardVideoAd;
    private static final String TAG = "NewMainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmain);
        initView();
    }
    /**
     * Looks up every view, attaches the click handlers, then initialises the ad manager and tries
     * to load the throttled full-screen ad.
     */
    public void initView(){
        //侧滑菜单
        final DrawerLayout drawerLayout = findViewById(R.id.drawlayout);
        iv_setting = findViewById(R.id.iv_setting);
        layout_ys = findViewById(R.id.layout_zc);
        layout_xy = findViewById(R.id.layout_xy);
        layout_about = findViewById(R.id.layout_about);
        //当前页面ui
        tv_zh_left = findViewById(R.id.tv_zh_left);
        tv_zh_right = findViewById(R.id.tv_zh_right);
        iv_delete = findViewById(R.id.iv_delete);
        iv_fy = findViewById(R.id.iv_fy);
        iv_qh = findViewById(R.id.iv_qh);
        tv_content = findViewById(R.id.et_fy);
        layout_wb = findViewById(R.id.layout_wb);
        layout_wd = findViewById(R.id.layout_wd);
        layout_tp = findViewById(R.id.layout_tp);
        layout_photo = findViewById(R.id.layout_photo);
        //点击输入框进入文本翻译
        tv_content.setOnClickListener(v -> {
            // The current label texts go through unchanged as extras, so whatever the language
            // pickers left in place is what the text screen receives.
            String from = tv_zh_left.getText().toString();
            String to = tv_zh_right.getText().toString();
            Intent intent = new Intent(NewMainActivity.this, WzTranslateActivity.class);
            intent.putExtra("from",from);
            intent.putExtra("to",to);
            startActivity(intent);
        });
        //语言切换
        tv_zh_left.setOnClickListener(v -> selectLanguage(tv_zh_left));
        tv_zh_right.setOnClickListener(v -> selectLanguage(tv_zh_right));
        //删除内容
        iv_delete.setOnClickListener(v -> tv_content.setText(""));
        //点击翻译
        iv_fy.setOnClickListener(v -> {
            // Unlike the input box and the text entry, this opens the text screen with no language
            // extras.
            Intent intent = new Intent(NewMainActivity.this, WzTranslateActivity.class);
            startActivity(intent);
        });
        //点击交换
        iv_qh.setOnClickListener(v -> {
            // Swaps only the two language labels; the input box text stays as it is.
            leftcontent = tv_zh_left.getText().toString();
            rightcontent = tv_zh_right.getText().toString();
            tv_zh_right.setText(leftcontent);
            tv_zh_left.setText(rightcontent);
        });
        //侧滑逻辑
        layout_ys.setOnClickListener(v -> {
            Intent intent = new Intent(NewMainActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        });
        layout_xy.setOnClickListener(v -> {
            Intent intent = new Intent(NewMainActivity.this, TermsActivity.class);
            startActivity(intent);
        });
        layout_about.setOnClickListener(v -> {
            Intent intent = new Intent(NewMainActivity.this, AboutAppActivity.class);
            startActivity(intent);
        });
        //文本翻译
        layout_wb.setOnClickListener(v -> {
            String from = tv_zh_left.getText().toString();
            String to = tv_zh_right.getText().toString();
            Intent intent = new Intent(NewMainActivity.this, WzTranslateActivity.class);
            intent.putExtra("from",from);
            intent.putExtra("to",to);
            startActivity(intent);
        });
        //文档翻译,进行申请读写权限
        layout_wd.setOnClickListener(v -> {getPermission();});
        //图片翻译
        layout_photo.setOnClickListener(v -> takePic());
        // The camera entry and the gallery entry share the same reward gate and differ only in the
        // target screen and the code passed to showReward.
        layout_tp.setOnClickListener(v -> selectPic());
        //点击设置按钮滑出菜单
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        //监听菜单隐藏/打开
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
            @Override
            public void onDrawerOpened(View drawerView) {
            }
            @Override
            public void onDrawerClosed(View drawerView) {
            }
            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        //广告初始化
        TTAdManagerHolder.init(getApplicationContext());
        // The native ad client is created here and again in loadInterstitialFullAd before each
        // request.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(NewMainActivity.this.getApplicationContext());
        loadInterstitialFullAd();


    }
    /**
     * Opens the camera screen (MainActivity) either directly or after a reward. On success, the
     * callback stores the current time under "RewardcurrentTime", which starts the 90-second
     * window that the next call checks.
     */
    public void takePic(){
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        long rewardTime = sp.getLong("RewardcurrentTime",0);
        long nowtime = System.currentTimeMillis();
        // The permission request is started first, but nothing below depends on its result, so the
        // reward check runs whether or not it is granted.
        getPermission();
        // Under a test harness or a monkey run, the reward step is skipped and the screen opens
        // straight away.
        if(ActivityManager.isRunningInTestHarness() || ActivityManager.isUserAMonkey()){
            goActivity(NewMainActivity.this,MainActivity.class);
        }else {
            // A reward earned within the last 90 seconds opens the camera screen directly. For
            // example, a stamp 30 s old passes, and one 120 s old asks for a new reward. A zero
            // stamp means no reward was ever stored. This uses the key RewardcurrentTime, which is
            // separate from the ad key "cptime", so ad timing does not affect the reward window.
            if(((nowtime-rewardTime)/1000) < 90 && rewardTime != 0){
                goActivity(NewMainActivity.this,MainActivity.class);
            }else {
                // The second argument, 1 here and 2 in selectPic, is the only value that tells the
                // two callers apart inside showReward.
                showReward(() -> {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("RewardcurrentTime",System.currentTimeMillis());
                    editor.commit();
                },1);
            }
        }
    }
    /**
     * Same gate as takePic, leading to PicActivity. Both methods read and write the same
     * "RewardcurrentTime" key, so a reward earned through one also opens the other within 90
     * seconds.
     */
    public void selectPic(){
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        long rewardTime = sp.getLong("RewardcurrentTime",0);
        long nowtime = System.currentTimeMillis();
        getPermission();
        if(ActivityManager.isRunningInTestHarness() || ActivityManager.isUserAMonkey()){
            goActivity(NewMainActivity.this,PicActivity.class);
        }else {
            // Integer division floors the age, so 89,999 ms counts as 89 s and passes, while
            // 90,000 ms counts as 90 s and does not.
            if(((nowtime-rewardTime)/1000) < 90 && rewardTime != 0L){
                goActivity(NewMainActivity.this,PicActivity.class);
            }else {
                showReward(() -> {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("RewardcurrentTime",System.currentTimeMillis());
                    editor.commit();
                },2);
            }
        }

    }
    /**
     * Asks for both storage permissions together; the callback receives a single boolean that is
     * true only when both are granted.
     */
    private void getPermission(){
        RxPermissions rxPermission = new RxPermissions(NewMainActivity.this);
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // Realm is set up only after a grant, and it is set up again on every
                            // grant. Each call goes through this path, so a refused request leaves
                            // the default configuration unset.
                            Realm.init(NewMainActivity.this.getApplicationContext());
                            // The database file is "p2w.realm"; deleteRealmIfMigrationNeeded means
                            // a schema change erases the stored data instead of migrating it.
                            RealmConfiguration config = new RealmConfiguration.Builder()
                                    .name("p2w.realm")
                                    .deleteRealmIfMigrationNeeded()
                                    .build();
                            Realm.setDefaultConfiguration(config);
                        } else {
                            ToastUtils.show(getString(R.string.request_permission_write_external_storage));
                        }
                    }
                });
    }
    /**
     * Throttles the full-screen ad to at most one load per 60 seconds, measured from the last
     * successful load.
     */
    public void loadInterstitialFullAd(){
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long cptime = sp.getLong("cptime",0);
        long nowtime = System.currentTimeMillis();
        Log.e(TAG, "cptime=="+cptime);
        Log.e(TAG, "nowtime=="+nowtime);
        // On the first run, the current time is stored, but the local cptime stays 0, so the check
        // below fails and no ad loads until a later call.
        if(cptime == 0){
            editor.putLong("cptime",System.currentTimeMillis());
            editor.commit();
        }
        // Example: a cptime of 100,000 ms and a nowtime of 170,000 ms give 70 s, which is more
        // than 60, so an ad loads. An age of 60,999 ms floors to 60 and does not.
        if(((nowtime-cptime)/1000) > 60 && cptime != 0){
            mTTAdNative = TTAdManagerHolder.get().createAdNative(NewMainActivity.this.getApplicationContext());
            loadExpressAd("949490882",500,500);
        }
    }
    /**
     * Requests a full-screen video for the given slot id and size. The listener shows the ad as
     * soon as it loads and records the load time in "cptime".
     */
    private void loadExpressAd(String codeId, int expressViewWidth,int expressViewHeight) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "message == "+message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Writing "cptime" here, rather than when the request is sent, restarts the
                // 60-second window only when an ad actually arrives; a failed load leaves the old
                // stamp in place.
                mTTAd = ad;
                startTime = System.currentTimeMillis();
                Log.e(TAG, "startTime=="+startTime);
                SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("cptime",startTime);
                editor.commit();
                // The ad is shown before the interaction and download listeners are attached
                // below.
                mTTAd.showFullScreenVideoAd(NewMainActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                mTTAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });
                // The download callbacks only log progress and update mHasShowDownloadActive.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes="+totalBytes+",fileName="+fileName+",appName="+appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName="+fileName+",appName="+appName);

                    }
                });
                // Already shown: cleared so that the cached callback does not show it again.
                mTTAd = null;
            }

            @Override
            public void onFullScreenVideoCached() {
                // Runs only if mTTAd is still set. Because the load callback clears it after
                // showing, this branch does nothing after a normal load.
                if (mTTAd != null) {
                    mTTAd.showFullScreenVideoAd(NewMainActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mTTAd = null;
                }

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // This variant takes the ad from its argument, shows it and then clears the field
                // again.
                mTTAd = ad;
                if (mTTAd != null) {
                    mTTAd.showFullScreenVideoAd(NewMainActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mTTAd = null;
                }

            }
        });
    }

    //选择语言
    private void selectLanguage(final TextView tv_select){

        // Copies the fixed label array into a list, because SwListDialog takes a List.
        List<String> list = new ArrayList<>();
        for (String str:lang) {
            list.add(str);
        }
        // The dialog acts on whichever label was passed in, so one method serves both the source
        // and target pickers.
        final SwListDialog swListDialog = new SwListDialog(this,list);
        swListDialog.setItemListener(new SwListDialog.ItemListener() {
            @Override
            public void click(int position, String itemStr) {
                // The old text is saved so the choice can be undone if it breaks the rule below.
                String oldStr = tv_select.getText().toString();
                tv_select.setText(itemStr);
                String zh_left = tv_zh_left.getText().toString();
                String zh_right = tv_zh_right.getText().toString();
                // At least one side must contain "中文" or "自动". Example: with the left label "中文"
                // and the right label "英语", picking "英语" on the left leaves no Chinese on either
                // side, so a toast appears and the left label goes back to "中文".
                if(!(zh_left.contains("中文") || zh_right.contains("中文")|| zh_right.contains("自动") || zh_left.contains("自动"))){
                    ToastUtils.show("源语言或者目标语言其中之一必须为中文");
                    tv_select.setText(oldStr);
                }
            }
        });
        swListDialog.show();
    }


    /**
     * 返回结果
     */
    public static class TransResponse{
        /**
         * Holds the source and target language of a translation, with its results listed as
         * trans_result.
         */
        String from;
        String to;
        List<TransResultItem> trans_result;
    }

    /**
     * One translated segment: the source text in src and its translation in dst.
     */
    public static class TransResultItem{
        String src;
        String dst;
    }
}
