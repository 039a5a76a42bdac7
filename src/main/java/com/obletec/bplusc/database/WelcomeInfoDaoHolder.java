package com.obletec.bplusc.database;

/**
 * Holds the WelcomeInfoDao instance, taken once when this class is loaded.
 */
class WelcomeInfoDaoHolder {

	static final WelcomeInfoDao instance = WelcomeInfoDao.getInstance();
}
