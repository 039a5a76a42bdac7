/*
 * Reading modes; SubscribeContent2Presenter uses them to choose how a reply is parsed.
 */
package com.obletec.bplusc.presenter;

public enum ReaderType {

	/**
	 * 图书阅读模式
	 */
	BOOK_READER,

	/**
	 * 听书阅读模式
	 */
	LISTENING_BOOK,
}
