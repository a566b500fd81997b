/*
 * Provides a text-translation screen. The user picks source and target language labels and types
 * text, and tapping the translate button sends the text to TransApi on a worker thread. The JSON
 * reply is parsed with Gson into TransResponse. Each translation is appended on the UI thread to
 * the list and trslist pair shown by the adapter, and the latest one is also put in tv_content for
 * copying. Language labels map to API codes through langCodeMap, and a loading dialog is shown and
 * dismissed through posts to waitHandler.
 */
package sean.site.p2w;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.translate.demo.TransApi;
import com.google.gson.Gson;
import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydonlinetranslate.Region;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sean.site.p2w.local.TranslatePo;
import sean.site.p2w.utils.ToastUtils;
import sean.site.p2w.view.HomeActivity;
import sean.site.p2w.view.MyListView;

public class WzTranslateActivity extends AppCompatActivity {
    private static final String TAG = "WzTranslateActivity";
    private EditText et_content;   //输入框
    /**
     * Display names of the languages; position i pairs with langCodes[i], so both arrays must keep
     * the same order and length.
     */
    public static String[] lang = {"\u4e2d\u6587", "\u82f1\u8bed", "\u65e5\u8bed", "\u97e9\u8bed","\u6cd5\u8bed","\u897f\u73ed\u7259\u8bed", "\u4fc4\u8bed","\u8461\u8404\u7259\u8bed","\u5fb7\u8bed","\u610f\u5927\u5229\u8bed"};
    public static String[] langCodes = {"zh", "en", "jp", "kor","fra", "spa", "ru", "pt","de","it"};
    /**
     * Filled from lang and langCodes when the class loads; looking up a label that is not in lang
     * yields null, and that null is passed on to getTransResult.
     */
    public static Map<String, String> langCodeMap = new HashMap<>();

    static {
        // Walks lang's length, so langCodes needs at least as many entries or class loading fails
        // with an index error.
        for (int i = 0; i < lang.length; i++) {
            langCodeMap.put(lang[i], langCodes[i]);
        }
    }

    /**
     * Scratch copies used only by the swap listener on tv_zh.
     */
    private String leftcontent;           //左侧内容
    private String rightcontent;           //右侧内容


    private TextView tv_zh_left;           //左侧语种选择
    private TextView tv_zh_right;           //右侧语种选择
    private ImageView iv_delete;           //删除
    private ImageView iv_fy;                 //翻译
    private ImageView iv_fz;                 //复制
    private TextView tv_zh;
    private TextView tv_content;

    private LinearLayout layout_zh_left;
    private LinearLayout layout_zh_right;
    private List<TranslatePo> queryHistoryList;
    private InputMethodManager imm;

    private TranslateAdapter adapter;
    private MyListView translateList;
    /**
     * list and trslist grow together, one entry each per successful query, so index i in both
     * refers to the same translation for the adapter.
     */
    List<TranslateData> list = new ArrayList<>();
    private List<Translate> trslist = new ArrayList<>();


    private ProgressDialog progressDialog = null;
    /**
     * Both handlers are created when the activity is constructed, so they post to the main thread;
     * waitHandler keeps the dialog show and dismiss requests in the order they were posted.
     */
    private Handler waitHandler = new Handler();
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wz_translate);
        // Created before initView so the loading posts have a dialog to show.
        progressDialog = new ProgressDialog(this);
        initView();
    }

    public void initView() {
        tv_zh_left = findViewById(R.id.tv_zh_left);
        tv_zh_right = findViewById(R.id.tv_zh_right);
        tv_content = findViewById(R.id.tv_content);
        et_content = findViewById(R.id.et_fy);
        iv_delete = findViewById(R.id.iv_delete);

        layout_zh_left = findViewById(R.id.layout_zh_left);
        layout_zh_right = findViewById(R.id.layout_zh_right);

        tv_zh = findViewById(R.id.tv_zh);
        iv_fz = findViewById(R.id.iv_fz);
        translateList = findViewById(R.id.commentList);
        adapter = new TranslateAdapter(this, list, trslist);
        translateList.setAdapter(adapter);

        iv_fy = findViewById(R.id.iv_fy);
        //获取上一页传来的数据
        Intent intent = getIntent();
        // Labels for the two sides come from the launching intent's "from" and "to" extras and are
        // shown as they are.
        String source = intent.getStringExtra("from");
        String target = intent.getStringExtra("to");

        iv_fz.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever tv_content holds, which query sets to the most recent
                // translation.
                cmb.setPrimaryClip(ClipData.newPlainText("copy from text",tv_content.getText().toString()));
                Toast.makeText(getApplicationContext(), "\u590d\u5236\u6210\u529f" , Toast.LENGTH_SHORT).show();
            }
        });

        tv_zh_left.setText(source);
        tv_zh_right.setText(target);

        iv_fy.setOnClickListener(v -> {
            query();
        });

        //清空输入框的内容
        iv_delete.setOnClickListener(v -> {
            et_content.setText("");
        });
        //交换语言
        tv_zh.setOnClickListener(new View.OnClickListener() {
            // Swaps only the two labels; the input and earlier results are left unchanged.
            public void onClick(View v) {
                leftcontent = tv_zh_left.getText().toString();
                rightcontent = tv_zh_right.getText().toString();
                tv_zh_right.setText(leftcontent);
                tv_zh_left.setText(rightcontent);
            }
        });
        //点击选择语言
        layout_zh_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectLanguage(tv_zh_left);
            }
        });
        layout_zh_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectLanguage(tv_zh_right);
            }
        });
    }

    /**
     * 语种选择
     *
     * @param languageSelect	语种选择
     */
    private void selectLanguage(final TextView languageSelect) {
        // Options come from HomeActivity.lang, copied into a fresh list for the dialog.
        List<String> list = new ArrayList<>();
        for (String str : HomeActivity.lang) {
            list.add(str);
        }
        SwListDialog dialog = new SwListDialog(this, list);
        dialog.setItemListener(new SwListDialog.ItemListener() {
            @Override
            public void click(int position, String item) {
                // Saved first so the choice can be undone: the new item is applied, both labels
                // are reread, and if the pair fails the check below the old text is put back.
                String previousText = languageSelect.getText().toString();
                languageSelect.setText(item);
                String source = tv_zh_left.getText().toString();
                String target = tv_zh_right.getText().toString();
                // 源语言和目标语言中必须有一个是中文或自动，否则恢复原选择
                if (!source.contains("\u4e2d\u6587") && !target.contains("\u4e2d\u6587") && !target.contains("\u81ea\u52a8")
                        && !source.contains("\u81ea\u52a8")) {
                    ToastUtils.show("\u6e90\u8bed\u8a00\u6216\u8005\u76ee\u6807\u8bed\u8a00\u5176\u4e2d\u4e4b\u4e00\u5fc5\u987b\u4e3a" + "\u4e2d\u6587");
                    languageSelect.setText(previousText);
                }
            }
        });
        dialog.show();
    }


    private void query() {

        showLoadingView("\u6b63\u5728\u67e5\u8be2");

        // Labels and input are read on the UI thread before the worker starts, and the worker uses
        // these final copies.
        final String source = this.tv_zh_left.getText().toString();

        final String target = this.tv_zh_right.getText().toString();
        final String query = et_content.getText().toString();

        Log.e(TAG, "from==" + source + "to==" + target);

        final TransApi api = new TransApi();
        new Thread() {
            public void run() {

                // Runs the network call off the main thread after turning both labels into API
                // codes through langCodeMap.
                final String resultStr = api.getTransResult(query, langCodeMap.get(source), langCodeMap.get(target));
                try {
                    if (resultStr != null) {
                        final Translate translate = new Translate();
                        translate.setFrom(source);
                        translate.setTo(target);
                        translate.setQuery(query);
                        // Gson fills TransResponse by field name, so trans_result, src and dst
                        // must match the reply's keys; a reply without trans_result gives an empty
                        // translations list.
                        TransResponse transResponse = new Gson().fromJson(resultStr, TransResponse.class);
                        List<String> translations = new ArrayList<>();
                        if (transResponse.trans_result != null) {
                            // Keeps the dst of every item in reply order, so a reply with two
                            // items gives a two-entry list.
                            for (TransResultItem item : transResponse.trans_result) {
                                translations.add(item.dst);
                            }
                        }
                        translate.setTranslations(translations);

                        // refresh the result data


                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                 // Runs on the main thread because adapter and view changes must
                                 // happen there; both lists get the entry before
                                 // notifyDataSetChanged so the adapter sees them in step.
                                 list.add(new TranslateData(System.currentTimeMillis(), translate));
                                 trslist.add(translate);
                                 adapter.setList(list, trslist);
                                 adapter.notifyDataSetChanged();
                                 // Scrolls to the newest entry; after the third query list.size()
                                 // is 3, so position 2 is selected.
                                 translateList.setSelection(list.size() - 1);
                                 dismissLoadingView();
                                 tv_content.setText(list.get(list.size()-1).translates());

                            }
                        });

                    } else {
                        // A null reply from getTransResult counts as a failed query: the error
                        // toast is shown and the dialog dismissed on the UI thread.
                        WzTranslateActivity.this.runOnUiThread(() -> {
                            ToastUtils.show("\u67e5\u8be2\u9519\u8bef");
                            dismissLoadingView();
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing failures end up here and take the same toast-and-dismiss path.
                    ToastUtils.show("\u67e5\u8be2\u9519\u8bef");
                    dismissLoadingView();

                }
            }
        }.start();
    }

    /**
     * Posting lets query call this from any thread; the isShowing check means a second call while
     * the dialog is up neither reshows it nor changes its message.
     */
    private void showLoadingView(final String text) {
        waitHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage(text);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Goes through the same waitHandler as showLoadingView, so a dismiss posted after a show runs
     * after it.
     */
    private void dismissLoadingView() {
        waitHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    //获取结果
    OcrTranslateListener translateListener = new OcrTranslateListener() {
        @Override
        public void onError(TranslateErrorCode translateErrorCode, String requestId) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onResult(final OCRTranslateResult ocrTranslateResult, String errorCode, String requestId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //设置段落标题的样式
                    String text = getResult(ocrTranslateResult);
                    // Labels are found in the text built by getResult: each starts with the same
                    // two-character prefix getResult writes and ends at the separator that follows
                    // the index.
                    SpannableString spanText = new SpannableString(text);
                    int start = 0;
                    int end = 0;

                    // Each pass searches from the previous end. For the first region, start is 0
                    // and the separator sits at index 3, so end becomes 4. The loop stops once no
                    // further prefix is found.
                    while (end < text.length() && start >= 0) {
                        start = text.indexOf("\u6bb5\u843d", end);
                        end = text.indexOf("\uff1a", start) + 1;
                        if (start < 0) {
                            break;
                        }
                        //设置颜色
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color
                                .parseColor("#808080"));

                        //设置文字大小
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(35);

                        UnderlineSpan underlineSpan = new UnderlineSpan();

                        // Size and colour cover the label including the separator, while the
                        // underline stops one character short so the separator is not underlined;
                        // in the example that is 0 to 4 and 0 to 3.
                        spanText.setSpan(sizeSpan, start, end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spanText.setSpan(colorSpan, start, end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spanText.setSpan(underlineSpan, start, end - 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            });
        }
    };

    /**
     * Builds one block per region, numbered from 1: a label with the index and separator, the
     * region's source text, a second label followed by the translated text, then a blank line. Two
     * regions give labels with 1 and 2, and no regions give an empty string.
     */
    private String getResult(OCRTranslateResult ocrTranslateResult) {
        StringBuilder stringBuilder = new StringBuilder();
        int itemCount = 1;
        for (Region region : ocrTranslateResult.getRegions()) {
            stringBuilder.append("\u6bb5\u843d" + itemCount + "\uff1a\n");
            stringBuilder.append(region.getContext());
            stringBuilder.append("\n");
            stringBuilder.append("\u7ffb\u8bd1\uff1a");
            stringBuilder.append(region.getTranContent());
            stringBuilder.append("\n");
            stringBuilder.append("\n");
            itemCount++;
        }
        return stringBuilder.toString();
    }

    /**
     * Shape of the JSON reply parsed in query; from and to are filled, but query takes the labels
     * from the screen instead.
     */
    public static class TransResponse {
        String from;
        String to;
        List<TransResultItem> trans_result;
    }

    /**
     * One translated segment: src holds the source text and dst the translation that query
     * collects.
     */
    public static class TransResultItem {
        String src;
        String dst;
    }
}
