/*
 * Holds the ScrawlCountDao instance, created once when this class is first loaded.
 */
package com.obletec.bplusc.database;

class ScrawlCountDaoHolder {

    static final ScrawlCountDao instance = new ScrawlCountDao();
}
