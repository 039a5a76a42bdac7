package com.obletec.bplusc.database;

/**
 * Holds one SingletonDao instance, created once when this class is loaded.
 */
class WelcomeInfoDaoHolder {

	static final SingletonDao instance = new SingletonDao();
}
