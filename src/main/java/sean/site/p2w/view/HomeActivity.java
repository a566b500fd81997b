/*
 * Main screen of a translation app that handles typed text and photographed text. Typed text goes
 * through query(), which calls TransApi on a worker thread, parses the JSON with Gson and appends
 * the result to two lists that TranslateAdapter reads. Photo text starts at takePic or selectPic,
 * passes a 90-second reward-ad gate, and returns through onActivityResult. From there recognize()
 * compresses the image to Base64, startTranslate sends it to the OCR SDK, and translateListener
 * formats the result into et_content. onCreate also loads a full-screen video ad, limited to one
 * per 60 seconds by a timestamp in the "user" SharedPreferences.
 */
package sean.site.p2w.view;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.baidu.translate.demo.TTAdManagerHolder;
import com.baidu.translate.demo.TransApi;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.OcrTranslate;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateParameters;
import com.youdao.sdk.ydonlinetranslate.Region;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import sean.site.p2w.ImageUtils;
import sean.site.p2w.R;
import sean.site.p2w.SwListDialog;
import sean.site.p2w.TranslateAdapter;
import sean.site.p2w.TranslateData;
import sean.site.p2w.local.TranslatePo;
import sean.site.p2w.utils.ToastUtils;

public class HomeActivity  extends BaseActivity {

    private ListView translateList;
    private TranslateAdapter adapter;
    /**
     * Rows shown by the list; query() adds one entry here and one to trslist for each translation,
     * so the two lists stay the same length and in the same order.
     */
    private List<TranslateData> list = new ArrayList<>();
    /**
     * Passed to TranslateAdapter together with list; only query() appends to it.
     */
    private List<Translate> trslist = new ArrayList<>();
    private List<TranslatePo> queryHistoryList;
    private EditText et_content;
    private LinearLayout layout_zh_left;
    private LinearLayout layout_zh_right;
    private String leftcontent;
    private String rightcontent;
    private TextView tv_zh_right;
    private TextView tv_zh_left;
    /**
     * Parallel arrays: the label at index i in lang pairs with the code at index i in
     * languageCodes. Both hold ten entries, so an entry added to one must be added to the other.
     */
    public static String[] lang={"中文","英语","日语","韩语","法语","西班牙语","俄语","葡萄牙语","德语","意大利语"};
    public static String[] languageCodes={"zh","en","jp","kor","fra","spa","ru","pt","de","it"};
    /**
     * Built by the static block below. Example: "英语" maps to "en". A label not in lang, such as
     * one containing "自动", has no key, so get returns null.
     */
    public static Map<String,String> languageCodeMap  = new HashMap<String,String>();
        static{
            // The loop is bounded by lang.length, so languageCodes must be at least as long as
            // lang.
            for(int i = 0;i < lang.length; i++){
                languageCodeMap.put(lang[i],languageCodes[i]);
            }
        }
    private ProgressDialog progressDialog = null;
    private InputMethodManager imm;
    /**
     * Shows and hides progressDialog, so both calls are queued on the main thread even when made
     * from the query worker thread.
     */
    private Handler waitHandler = new Handler();                //处理显示等待框的handler
    private ImageView iv_zh;
    private ImageView fanyiBtn;
    ImageView iv_photo;
    ImageView iv_setting;
   private LinearLayout no_data_ll;
    /**
     * Created while the activity is built on the main thread, so posting to it moves work from SDK
     * or worker threads onto the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Opens a picker over the lang labels and writes the chosen label into the given TextView. The
     * choice is rejected afterwards if it breaks the pair rule below.
     */
    private void selectLanguage(TextView languageSelect){
        List<String> list = new ArrayList<>();
        for (String s : lang) {
            list.add(s);
        }


        SwListDialog dialog=new SwListDialog(HomeActivity.this,list);
        dialog.setItemListener(new SwListDialog.ItemListener() {
            @Override
            public void click(int position, String item) {
                // The old label is kept so the choice can be undone. The check below reads both
                // labels only after the new one is set.
                String oldLanguage = languageSelect.getText().toString();
                languageSelect.setText(item);
                String leftL = tv_zh_left.getText().toString();
                String rightL = tv_zh_right.getText().toString();

                // At least one side must contain 中文 or 自动. Example: left 英语, right 中文; picking 日语
                // for the right gives 英语 and 日语, so the right label goes back to 中文.
                if(!leftL.contains("中文") && !rightL.contains("中文") && !rightL.contains("自动") && !leftL.contains("自动")){
                    ToastUtils.show("源语言或者目标语言其中之一必须为中文");
                    languageSelect.setText(oldLanguage);
                    return;
                }
            }
        });

        dialog.show();
    }
    /**
     * Receives OCR results started by startTranslate and shows them in et_content. Both callbacks
     * post to handler before touching the UI.
     */
    OcrTranslateListener translateListener = new OcrTranslateListener() {
        @Override
        public void onError(TranslateErrorCode translateErrorCode, String requestId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("识别错误");
                }
            });
        }

        @Override
        public void onResult(OCRTranslateResult ocrTranslateResult, String errorCode, String requestId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // getResult writes a "段落n：" header before each region, and the loop below
                    // styles those headers.
                    String result = getResult(ocrTranslateResult);

                    // A SpannableString keeps the text but allows the grey, size and underline
                    // spans to be attached to ranges.
                    SpannableString spannableString = new SpannableString(result);
                    int searchFrom = 0;
                    // Marks each paragraph header that getResult writes. index1 is the start of
                    // "段落" and index2 is just past the following full-width colon. searchFrom moves
                    // to index2 so the next search starts after this header, and the loop ends when
                    // no further "段落" is found. Example: "段落1：\n..." gives index1 = 0 and index2 =
                    // 4.
                    while (searchFrom< result.length()&& searchFrom>=0){
                        int index1 = result.indexOf("段落",searchFrom);
                        int index2 = result.indexOf("：",index1)+1;
                        searchFrom = index2;
                        if(index1<0){
                            break;
                        }
                        //创建改变字体颜色的对象
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#808080"));
                        //创建改变字体大小的对象
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(35);

                        //创建下划线
                        UnderlineSpan underlineSpan = new UnderlineSpan();

                        //设置给SpannableString对象
                        spannableString.setSpan(sizeSpan,index1,index2,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(colorSpan,index1,index2,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The underline ends one character before index2, so it covers "段落1" but
                        // not the colon; in the example that is 0 to 3.
                        spannableString.setSpan(underlineSpan,index1,index2-1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // When no regions came back, result is empty, the loop never runs and the
                    // field is cleared.
                    et_content.setText(spannableString);

                }
            });
        }
    };
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    private boolean isCheckPrivacy = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_home);
        progressDialog = new ProgressDialog(this);
        iv_setting = findViewById(R.id.iv_right);
        iv_photo = findViewById(R.id.iv_photo);
        iv_zh = findViewById(R.id.iv_zh);
        tv_zh_left = findViewById(R.id.tv_zh_left);
        tv_zh_right = findViewById(R.id.tv_zh_right);
        layout_zh_left = findViewById(R.id.layout_zh_left);
        layout_zh_right = findViewById(R.id.layout_zh_right);
        et_content = findViewById(R.id.et_fy);
        translateList = findViewById(R.id.commentList);
        // The adapter holds the same list objects that query() appends to, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new TranslateAdapter(this, list,trslist);
        fanyiBtn = findViewById(R.id.fanyiBtn);
        translateList.setAdapter(adapter);

        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClauseDialog();
            }
        });

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialog();
            }
        });

        iv_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps source and target; the two fields only hold the old labels during the
                // swap.
                leftcontent = tv_zh_left.getText().toString();
                rightcontent = tv_zh_right.getText().toString();
                tv_zh_right.setText(leftcontent);
                tv_zh_left.setText(rightcontent);
            }
        });
        layout_zh_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage(tv_zh_left);
            }
        });
        layout_zh_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLanguage(tv_zh_right);
            }
        });
        fanyiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing, so no loading dialog or request is started.
                if (et_content.getText()==null||et_content.getText().toString().equals("")){

                } else {
                    query();
                }

            }
        });

        // The ad manager must be initialised before get() is called; loadInterstitialFullAd then
        // uses mTTAdNative.
        TTAdManagerHolder.init(getApplicationContext());
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        loadInterstitialFullAd();
    }


    public void showClauseDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.select_photo, null);
        // AlertDialog.Builder.show() has already created the window, so getWindow() is not null
        // when the size is read and changed.
        final Dialog dialog = new AlertDialog.Builder(this).setView(dialogView).show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The division is integer division, e.g. 1080 * 4 / 5 = 864.
        // The height is a fixed 600 pixels, whatever the screen density.
        layoutParams.width = screenWidth*4/5;
        layoutParams.height = 600;
        // Width and height are applied after the dialog is shown so that they override the default
        // dialog size.
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ImageView iv_photo = dialogView.findViewById(R.id.iv_photo);
        ImageView iv_pic = dialogView.findViewById(R.id.iv_pic);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePic();
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic();
            }
        });
        dialog.show();
    }

    public void showSettingDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.select_setting, null);
        final Dialog dialog = new AlertDialog.Builder(this).setView(dialogView).show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Integer arithmetic again: 1080 * 3 / 5 = 648. The height is a fixed 1000 pixels.
        layoutParams.width = screenWidth*3/5;
        layoutParams.height = 1000;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        TextView tv_useragree = dialogView.findViewById(R.id.tv_useragree);
        TextView tv_yinsi = dialogView.findViewById(R.id.tv_yinsi);
        TextView tv_yjfk = dialogView.findViewById(R.id.tv_yjfk);
        TextView tv_about = dialogView.findViewById(R.id.tv_about);
        tv_useragree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four entries opens its screen and then dismisses the dialog, so the
                // dialog is gone when the user comes back.
                Intent intent = new Intent(HomeActivity.this, TermsActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, FeedBackActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AboutAppActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens capture behind a reward ad with a 90-second cooldown. rewardTime is the last reward time.
     * 0 means never rewarded, so the ad is always shown the first time.
     */
    public void takePic(){
        // selectPic reads and writes the same "RewardcurrentTime" key, so one reward opens both
        // the camera and the picker paths for 90 seconds.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        long rewardTime = sharedPreferences.getLong("RewardcurrentTime", 0);
        long nowtime = System.currentTimeMillis();
        // Example: a reward stamped 60000 ms ago gives 60 seconds, which is under 90, so the
        // screen opens directly.
        long elapsedSeconds = (nowtime-rewardTime)/1000;

        getPermission();

        // under a test harness or monkey, skip the reward ad
        if (ActivityManager.isRunningInTestHarness() || ActivityManager.isUserAMonkey()) {
            goActivity(this, MainActivity.class);
        } else {
            // Both conditions must hold to skip the ad. rewardTime 0 fails the second one, and 90
            // seconds or more fails the first.
            if (elapsedSeconds <90 && rewardTime!=0) {
                goActivity(this, MainActivity.class);

            }else {
                // The callback stores the current time, which starts the next 90-second window
                // checked above.
                showReward(()->
                {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putLong("RewardcurrentTime", System.currentTimeMillis());
                    editor.commit();
                }, 1);
            }
        }

    }
    public void selectPic(){
        // Same gate as takePic, but it opens PicActivity and passes 2 instead of 1 to showReward.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        long rewardTime = sharedPreferences.getLong("RewardcurrentTime", 0);
        long nowtime = System.currentTimeMillis();
        long elapsedSeconds = (nowtime-rewardTime)/1000;
        getPermission();

        // under a test harness or monkey, skip the reward ad
        if (ActivityManager.isRunningInTestHarness() || ActivityManager.isUserAMonkey()) {
            goActivity(this, PicActivity.class);
        } else {
            if (elapsedSeconds <90 && rewardTime!=0) {
                goActivity(this, PicActivity.class);

            }else {
                // Stamps the same shared key as takePic's callback.
                showReward(()->
                                {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putLong("RewardcurrentTime", System.currentTimeMillis());
                                    editor.commit();
                                }, 2);
            }
        }




    }


    private void getHistoryList() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the objects, so they can still be read after the realm is closed
        // on the next line.
        queryHistoryList = realm.copyFromRealm(realm.where(TranslatePo.class).findAll());
        realm.close();
    }

    private void showLoadingView(final String text) {
        waitHandler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing guard makes repeated calls harmless: a second show while visible
                // does nothing, and dismissLoadingView below does nothing when the dialog is
                // hidden.
                if (null != progressDialog && !progressDialog.isShowing()) {
                    progressDialog.setMessage(text);
                    progressDialog.show();
                }
            }
        });
    }

    private void dismissLoadingView() {
        waitHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    private void query() {

        // The dialog is dismissed only by the three result branches below, success, null result
        // and exception.
        showLoadingView("正在查询");
        String from = tv_zh_left.getText().toString();
        String to = tv_zh_right.getText().toString();
        // The labels and text are read here on the UI thread, before the worker starts, and the
        // worker only uses these copies.
        String query = et_content.getText().toString();
        Log.e(TAG,"from=="+from+"to=="+to);
        TransApi api = new TransApi();
        new Thread(){
            @Override
            public void run() {
                // Labels are turned into codes through languageCodeMap. A label not among lang
                // reaches the API as null.
                String result = api.getTransResult(query,languageCodeMap.get(from),languageCodeMap.get(to));
                try {
                    if (result != null){
                        Translate translate = new Translate();
                        translate.setFrom(from);
                        translate.setTo(to);
                        translate.setQuery(query);
                        // Gson fills TransResponse by field name, so the JSON keys must match its
                        // fields.
                        TransResponse transResponse = new Gson().fromJson(result, TransResponse.class);
                        List<String> translations = new ArrayList<>();
                        // A response without trans_result, such as an error body, still produces a
                        // row, with an empty translation list.
                        if (transResponse.trans_result != null){
                            for (TransResult item  :
                                    transResponse.trans_result) {
                                translations.add(item.dst);
                            }
                        }
                        translate.setTranslations(translations);
                        // The adapter's lists are changed only on the UI thread, through handler,
                        // so they are never updated from this worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The row is keyed with the current time in milliseconds.
                                list.add(new TranslateData(System.currentTimeMillis(), translate));
                                trslist.add(translate);
                                adapter.notifyDataSetChanged();
                                // Scrolls to the new last row. Because list and trslist grew
                                // together, its index is size - 1.
                                translateList.setSelection(list.size() - 1);
                                dismissLoadingView();
                            }
                        });

                    } else {
                        runOnUiThread(() -> {
                            ToastUtils.show("查询错误");
                            dismissLoadingView();

                        });
                    }

                }catch (Exception e){
                    // This catch also covers a body that Gson cannot parse into TransResponse.
                    e.printStackTrace();
                    ToastUtils.show("查询错误");
                    dismissLoadingView();
                }
            }
        }.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return doubleClickToQuit(keyCode, event);
    }
    //    内部类，解析Json
    public static  class TransResponse {
        /**
         * These field names are the JSON keys Gson looks for; renaming one makes that value stay
         * null.
         */
        String from;
        String to;
        List<TransResult> trans_result;
    }
    /**
     * One translated segment: src is the source text and dst the translation. query() keeps only
     * dst.
     */
    public static class TransResult {
        String src;
        String dst;
    }


    private void getPermission() {
        // The request is asynchronous: call runs once with true only if both storage permissions
        // are granted.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // 再去获取数据，展示数据
                    Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("p2w.realm").deleteRealmIfMigrationNeeded().build());
                    getHistoryList();
                } else {
                    ToastUtils.show(getString(R.string.request_permission_write_external_storage));
                }
            }
        });
    }


    public void takePhoto(View view) {
        // The camera writes into external storage, so it is only started when that storage is
        // mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断手机内存卡是否可用
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//创建意图
            filePath = getFileName();//获取文件名
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(HomeActivity.this,"sean.site.p2w.fileprovider" , new File(filePath));
            }else {
                fileUri= Uri.fromFile(new File(filePath));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);//把拍照的结果输出到指定的文件夹里面，也就是指定的文件夹里面存放着我们拿到的图片。
            // Request code 1 marks the camera path. onActivityResult does not check the code, so
            // camera and picker results are handled the same way.
            startActivityForResult(intent,1);

        }else {
            Toast.makeText(this,"请检查手机是否有SD卡",Toast.LENGTH_LONG).show();
        }
    }

    private String getFileName(){
        // mkdir creates only this last folder, so it relies on the external storage root already
        // existing.
        String savePath = Environment.getExternalStorageDirectory()+"/myPic";
        File dir = new File(savePath);
        if (!dir.exists()){
            dir.mkdir();
        }
        Date date = new Date();
        // The name has one-second resolution, so two captures in the same second get the same
        // path.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String filename = savePath+"/"+format.format(date)+".png";
        return  filename;
    }

    private static final int PERMISSIONS_REQUEST_CODE = 1;

    private static final int PICK_IMAGE_REQUEST_CODE = 2;

    String filePath;

    Uri currentUri;

    File mTmpFile;

    Uri imageUri;


    public void getImage(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");//设置打开的资源的格式
        intent.setAction(Intent.ACTION_GET_CONTENT);//设置打开的资源为一个内容“Content”
        // Request code 2 marks the gallery path; onActivityResult reads the picked URI from
        // data.getData().
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE); //调用带返回方法
    }

    public void recognize() {
        // currentUri is set in onActivityResult right before this method is called.
        if (currentUri == null) {
            Toast.makeText(this, "请拍摄或选择图片", Toast.LENGTH_LONG).show();
            return;
        }

        try {

            // The image is downscaled by ImageUtils first, then written as JPEG at quality 100 for
            // the first size check.
            Bitmap bitmap = ImageUtils.compressBitmap(this, currentUri);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            String imageBase64 = EncryptHelper.getBase64(byteArrayOutputStream.toByteArray());
            int size = imageBase64.length();
            int option = 100;
            // Lowers JPEG quality by 10 until the Base64 text is at most 1,468,006 characters.
            // Base64 is 4/3 of the byte count, so that is roughly 1.1 million JPEG bytes. Quality
            // must stay within 0 to 100: after ten steps it reaches 0, the next pass hands -10 to
            // compress, which throws, and the catch below tells the user and starts no translation.
            while(size > 1.4680064E6){
                option -= 10;
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, option, byteArrayOutputStream);
                imageBase64 = EncryptHelper.getBase64(byteArrayOutputStream.toByteArray());
                size = imageBase64.length();
            }

            // Only reached when the Base64 text is within the limit. Any exception above goes to
            // the catch and no lookup starts.
            startTranslate(imageBase64);
        }catch (Exception e){
            ToastUtils.show("识别错误");
        }
    }

    public void startTranslate(String imageBase64){
        // The target language is fixed to English and the source is auto-detected, whatever the
        // two labels on screen say.
        OcrTranslateParameters ocrTranslateParameters = new OcrTranslateParameters.Builder()
                .timeout(16000)
                .from(Language.AUTO)
                .to(Language.ENGLISH)
                .build();
        OcrTranslate ocrTranslate = OcrTranslate.getInstance(ocrTranslateParameters);
        // The result arrives later in translateListener, which writes it into et_content.
        ocrTranslate.lookup(imageBase64, "requestid", translateListener);
        // The toast shows straight after the lookup starts, before any result has come back.
        Toast.makeText(this,"开始识别，请稍等~~~",Toast.LENGTH_LONG).show();
    }

    private String getResult(OCRTranslateResult ocrTranslateResult){
        // Builds "段落n：\n" + source text + "\n翻译：" + translation + "\n\n" for each region, numbered
        // from 1. The header format must match the search in onResult.
        StringBuilder stringBuilder = new StringBuilder();
        int num = 1;
        for (Region region : ocrTranslateResult.getRegions()){
            stringBuilder.append("段落"+ num +"：\n");
            stringBuilder.append(region.getContext());
            stringBuilder.append("\n");
            stringBuilder.append("翻译：");
            stringBuilder.append(region.getTranContent());
            stringBuilder.append("\n");
            stringBuilder.append( "\n");
            num++;
        }
        return stringBuilder.toString();
    }

    private static final String TAG = "HomeActivity";

    /**
     * These ad fields are static, so they are shared by every HomeActivity instance rather than
     * tied to one screen.
     */
    private static TTAdNative mTTAdNative;
    private static TTFullScreenVideoAd mTTAd;
    private static boolean mIsLoading = false;
    private static TTRewardVideoAd mttRewardVideoAd;
    private static boolean mHasShowDownloadActive = false;
    private static long startTime;

    public void loadInterstitialFullAd() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // "cptime" holds the time of the last full-screen ad load, in milliseconds; 0 means none
        // has been recorded yet.
        long cptime = sharedPreferences.getLong("cptime", 0);
        long nowtime = System.currentTimeMillis();
        Log.e(TAG,"cptime=="+cptime);
        Log.e(TAG,"nowtime=="+nowtime);
        // On the first run this stores the time but leaves the local cptime at 0, so the check
        // below is false and no ad loads that launch.
        if (cptime==0){
            editor.putLong("cptime",System.currentTimeMillis());
            editor.commit();

        }
        // Example: an ad loaded 61 seconds ago gives 61 > 60, so a new ad loads. If loading fails,
        // cptime is not updated, so the next launch tries again.
        if ((nowtime-cptime)/1000>60&&cptime!=0) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
            loadExpressAd("YOUR_FULL_SCREEN_AD_CODE_ID", 500, 500);
        }


    }

    /**
     * 加载全屏视频广告
     * @param codeId
     * @param expressViewWidth
     * @param expressViewHeight
     */
    private void loadExpressAd(String codeId,int expressViewWidth,int expressViewHeight){
        // LOAD requests the ad for immediate display. The two sizes are the accepted express view
        // size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        // Loading is asynchronous. Each callback that shows the ad clears mTTAd, so whichever
        // callback runs later finds nothing left to show.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG,"message == "+message);
            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                // This callback shows the ad passed to it whenever that ad is not null, then
                // clears the field.
                mTTAd = fullScreenVideoAd;
                if (mTTAd != null) {
                    mTTAd.showFullScreenVideoAd(HomeActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mTTAd = null;
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                // The load time is stored as the new "cptime", which starts the next 60-second
                // interval.
                mTTAd = fullScreenVideoAd;
                startTime =System.currentTimeMillis();
                Log.e(TAG,"startTime=="+startTime);
                SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("cptime",startTime);
                editor.commit();


                // The ad is shown first and the listeners are attached after it.
                mTTAd.showFullScreenVideoAd(HomeActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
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
                // Only logs download progress, and sets mHasShowDownloadActive on the first active
                // callback and resets it on idle.
                fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
                // Already shown: cleared so that the cached callback does not show it again.
                mTTAd = null;
            }
            @Override
            public void onFullScreenVideoCached() {
                // This overload has no argument, so it can only show an ad still held in mTTAd;
                // after onFullScreenVideoAdLoad has run, the field is null.
                if (mTTAd != null) {
                    mTTAd.showFullScreenVideoAd(HomeActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mTTAd = null;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Cancelled or failed results are ignored, and nothing is recognised.
        if (resultCode == RESULT_OK) {
            Uri currentUri = null;
            if (data != null) {
                currentUri = data.getData();
            }

            // A camera capture with EXTRA_OUTPUT may return no data URI, so the path from
            // takePhoto is used instead.
            if (currentUri == null) {
                if(!TextUtils.isEmpty(filePath)){
                    currentUri = Uri.parse(filePath);
                }
            }
            Log.e("uri", String.valueOf(currentUri));
            Bitmap bitmap = ImageUtils.compressBitmap(this, currentUri);
            // The local variable hides the field, so the field is set explicitly here; recognize()
            // reads the field.
            this.currentUri = currentUri;
            recognize();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void textT(View view){
        // These two handlers take a View, the signature a layout android:onClick attribute needs;
        // each only opens another screen.
        goActivity(this, HomeActivity.class);
    }

    public void vip(View view){
        goActivity(this, sean.site.p2w.view3.MainActivity.class);
    }




}
