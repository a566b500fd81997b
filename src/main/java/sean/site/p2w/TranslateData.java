/*
 * Pairs a Translate result with a time stamp. translates joins the translations with newlines, so
 * three translations make three lines.
 */
package sean.site.p2w;

import android.text.TextUtils;

import com.youdao.sdk.ydtranslate.Translate;

/**
 * 一条翻译结果
 */
public class TranslateData {
    private final long time;
    private final Translate translate;

    public TranslateData(long time, Translate translate) {
        this.time = time;
        this.translate = translate;
    }

    /**
     * The translations as one text, one per line.
     */
    public String translates() {
        return TextUtils.join("\n", translate.getTranslations());
    }
}
