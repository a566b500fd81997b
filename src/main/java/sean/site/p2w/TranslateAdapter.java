/*
 * Feeds a ListView from two parallel lists. list gives the count, the items and the translation
 * text, while trslist gives the query shown in the same row. setList replaces both lists but does
 * not call notifyDataSetChanged, so whoever calls it must refresh the view.
 */
package sean.site.p2w;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youdao.sdk.ydtranslate.Translate;

import java.util.List;

/**
 * 翻译结果列表: each row shows the query and its translation.
 */
public class TranslateAdapter extends BaseAdapter {
    private final Context context;
    private List<TranslateData> list;
    private List<Translate> trslist;

    public TranslateAdapter(Context context, List<TranslateData> list, List<Translate> trslist) {
        this.context = context;
        this.list = list;
        this.trslist = trslist;
    }

    public void setList(List<TranslateData> list, List<Translate> trslist) {
        this.list = list;
        this.trslist = trslist;
    }

    @Override
    public int getCount() {
        // trslist must hold at least as many entries as list, because getView reads both lists at
        // the same position.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView is reused and only its two texts are
        // rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_translate, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_query)).setText(trslist.get(position).getQuery());
        ((TextView) convertView.findViewById(R.id.tv_translation)).setText(list.get(position).translates());
        return convertView;
    }
}
