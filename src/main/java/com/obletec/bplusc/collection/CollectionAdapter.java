/*
 * Adapts a flat list of collection entries to list rows of three cells. The constructor copies the
 * given list, so later changes to the caller's list do not reach the adapter. Row positions map to
 * entry indices 3n to 3n+2, and getView fills a reused row layout column by column.
 */
package com.obletec.bplusc.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的适配器，每行显示三个项目
 */

public class CollectionAdapter extends BaseAdapter{
    private Context context;
    private List items;
    private ItemClickListener listener;

    public CollectionAdapter(Context context, List items, ItemClickListener listener) {
        this.context = context;
        this.items = new ArrayList();
        this.items.addAll(items);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rows are the entry count divided by three, rounded up: 7 entries give 2 + 1 = 3 rows, 6
        // give 2, none give 0.
        return items.size() / 3
                + (items.size() % 3 == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Here position is a row: its item is the row's entries, 3n to 3n+2.
        return items.subList(position * 3, Math.min(position * 3 + 3, items.size()));
    }

    /**
     * Unlike getItem, this takes a flat entry index, not a row.
     */
    public CollectionEntry getEntry(int position) {
        return (CollectionEntry) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder(this);
            holder.itemView = new CollectionListItemLayout(context, listener);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 2 of 7 entries sets column 0 from entry 6, then passes column 1 to hideItemsFrom and
        // stops; full rows never call it.
        int index = position * 3;
        for (int column = 0; column < 3; column++, index++) {
            if (index < items.size()) {
                holder.itemView.setItem(column, (CollectionEntry) items.get(index));
            } else {
                holder.itemView.hideItemsFrom(column);
                break;
            }
        }
        return convertView;
    }

}
