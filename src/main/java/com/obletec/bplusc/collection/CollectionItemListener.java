/*
 * On a cell click it asks the activity to resolve the clicked entry, falls back to the entry
 * itself when resolve returns null, and opens the result.
 */
package com.obletec.bplusc.collection;

/**
 * 监听用户点击每条内容时的反馈
 */
class CollectionItemListener implements ItemClickListener {
    final CollectionListActivity activity;
    CollectionItemListener(CollectionListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(CollectionEntry unresolvedEntry) {
        CollectionEntry resolvedEntry = activity.resolve(unresolvedEntry) != null
                ? activity.resolve(unresolvedEntry) : unresolvedEntry;
        activity.openBook(resolvedEntry);
    }
}
