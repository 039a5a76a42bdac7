/*
 * Stored as a row view's tag so getView can reuse its item layout.
 */
package com.obletec.bplusc.collection;

/**
 * @description: 项目持有对象
 */
class ViewHolder {
    CollectionListItemLayout itemView;
    final CollectionAdapter adapter;
    
    ViewHolder(CollectionAdapter adapter) {
        this.adapter = adapter;
    }
}
