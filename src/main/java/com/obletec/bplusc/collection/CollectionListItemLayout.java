package com.obletec.bplusc.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.chengshizhiguang.client.R;

/**
 * 收藏列表中的一行：三个并排的项目（CollectionRowItemLayout）。
 */
class CollectionListItemLayout extends LinearLayout {
    private final CollectionRowItemLayout[] items = new CollectionRowItemLayout[3];

    CollectionListItemLayout(Context context, ItemClickListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int column = 0; column < items.length; column++) {
            items[column] = (CollectionRowItemLayout) inflater.inflate(R.layout.collection_row_item, this, false);
            items[column].setItemListener(listener);
            // Width 0 with weight 1: the three columns share the row equally.
            addView(items[column], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Shows the entry in the given column (0 to 2).
     */
    void setItem(int column, CollectionEntry entry) {
        // A column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        items[column].bindEntry(entry);
        items[column].setVisibility(VISIBLE);
    }

    /**
     * Hides the columns from the given one to the end of the row; they keep their room.
     */
    void hideItemsFrom(int column) {
        for (; column < items.length; column++) {
            // INVISIBLE, not GONE, so a short last row keeps its covers in line with the full rows
            // above.
            items[column].setVisibility(INVISIBLE);
        }
    }
}
