/*
 * Callback that receives the collection entry behind a clicked cell.
 */
package com.obletec.bplusc.collection;

/**
 * 当用户点击某个项目的响应
 */
public interface ItemClickListener {
     public void onItemClick(CollectionEntry item);
}
