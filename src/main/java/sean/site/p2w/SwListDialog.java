/*
 * Wraps an AlertDialog item list. show builds the items from the list on every call, and a tap
 * passes the position and the list entry at that position to the listener set beforehand.
 */
package sean.site.p2w;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * 列表选择框: tapping an item calls the listener with its position and text, then closes.
 */
public class SwListDialog {
    public interface ItemListener {
        void click(int position, String item);
    }

    private final Context context;
    private final List<String> list;
    private ItemListener itemListener;

    public SwListDialog(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(list.toArray(new String[0]), (dialog, which) -> {
                    // With no listener set, a tap only closes the dialog.
                    if (itemListener != null) {
                        itemListener.click(which, list.get(which));
                    }
                })
                .show();
    }
}
