package com.obletec.bplusc.reader;

import android.os.Bundle;

import com.obletec.bplusc.web.CommonWebPage;

/**
 * The recommended books of the bookstore, in the style given as "recommend_style".
 */
public class RecommendBook extends CommonWebPage {

	static final String RECOMMEND_URL = "http://wap.books-portal.example/rbc/p/recommend.jsp?vt=3&style=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is placed in the Intent before the base class's onCreate runs. A missing style
		// gives "&style=1".
		getIntent().putExtra("URL", RECOMMEND_URL + getIntent().getIntExtra("recommend_style", 1));
		super.onCreate(savedInstanceState);
	}
}
