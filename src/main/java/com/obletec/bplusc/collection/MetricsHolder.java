/*
 * Builds the single shared metrics instance when this class first initializes.
 */
package com.obletec.bplusc.collection;

/**
 * CollectionLayoutMetrics 的单例持有类。
 */
class MetricsHolder {
    static final CollectionLayoutMetrics sharedMetrics = new CollectionLayoutMetrics();
}
