/*
 * Adds nothing to ListView; the two-argument constructor lets layout XML inflate it.
 */
package sean.site.p2w.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 翻译结果列表
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
