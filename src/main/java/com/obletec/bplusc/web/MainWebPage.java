/*
 * Hosts a web view as a tab page, with pull-to-refresh, progress bars and a loading hint. Clicked
 * links are either loaded into this view or opened in a separate CommonWebPage activity, and a
 * bundled error page is shown when a load fails or times out. Each load goes through loadUrl,
 * which arms a 45-second timer and clears mHasCanceled. The WebViewClient callbacks then stop the
 * timer, finish the pull refresh and set the title, while the timer's handler forces the same
 * error path through stopLoading. The flags mHasCanceled, mNeedRefresh and mCompleteData are
 * shared by those callbacks, by onResume and by a broadcast receiver that reloads the page;
 * per-tab copies are saved in savePageVariables and restored in updatePageVariables.
 */
package com.obletec.bplusc.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.bookshelf.FloatAdManager;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.bookshelf.NewsPaperManager;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.layout.UnLoginView;
import com.obletec.bplusc.login.LoginCallback;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.login.LoginMenuUtil;
import com.obletec.bplusc.login.RefreshAgent;
import com.obletec.bplusc.presenter.CheckUpdatePresenter;
import com.obletec.bplusc.presenter.model.Register_ClientInfo;
import com.obletec.bplusc.presenter.response.CheckUpdateResponse;
import com.obletec.bplusc.reader.display.ReaderController;
import com.obletec.bplusc.reader.ui.ReaderUiUtils;
import com.obletec.bplusc.reader.ui.mainscreen.BasePage;
import com.obletec.bplusc.reader.ui.mainscreen.NavigateListener;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshView;
import com.obletec.bplusc.reader.ui.mainscreen.RefreshListener;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.reader.ui.mainscreen.TabHostPage;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.CMTrack;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtil;
import com.obletec.bplusc.view.CenterMenuItem;
import com.obletec.bplusc.view.CenterMenuPanel;
import com.obletec.bplusc.view.HintDialog;
import com.obletec.bplusc.view.LogionLoadingHintView;
import com.obletec.bplusc.view.ScreenUtil;
import com.obletec.bplusc.web.controls.ProgressBarImplBlock;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainWebPage extends BasePage implements RefreshListener,
		TabHostPage {
	private final String TAG = "MainWebPage";
	private final String VARIABLE_TAG_HAS_CANCELED = "VARIABLE_TAG_HAS_CANCELED";
	private final String VARIABLE_TAG_NEED_REFRESH = "VARIABLE_TAG_NEED_REFRESH";
	private final String VARIABLE_TAG_URL = "VARIABLE_TAG_URL";
	/**
	 * Delay in milliseconds before the timeout task fires: 45 * 1000 = 45000 ms, passed to
	 * Timer.schedule.
	 */
	private final int TIME_OUT_DELAY = 45 * 1000;
	/**
	 * Per-tab saved state, keyed by the variables map given to updatePageVariables; each value
	 * holds the three VARIABLE_TAG entries. Keys are HashMaps, so lookup compares their contents,
	 * not their identity.
	 */
	private HashMap mTabVariablesMap = new HashMap();
	/**
	 * Starts true, is cleared by loadUrl and set again by both error callbacks; while true,
	 * onPageFinished and onLoadResource ignore the page and onResume reloads it from cache.
	 */
	boolean mHasCanceled = true;
	/**
	 * Set by the refresh broadcast; onResume then reloads with the cache bypassed, and loadUrl
	 * clears it again.
	 */
	boolean mNeedRefresh = false;
	/**
	 * Set by a finished page, a finishing resource or an error; onResume hides the loading hint
	 * when it is set and shows it otherwise.
	 */
	boolean mCompleteData = false;
	private HashMap mDataMap;
	private NavigateListener mNaviListener;
	boolean mIsNewsPaperChannel = false;
	/**
	 * True when the bottom tag is "5"; onPageStarted then uses the listen progress bar and clears
	 * the flag after one call to listenNotice.
	 */
	boolean mIsListeningChannel = false;
	private boolean mIsFirstLoad;
	ProgressBarImplBlock mProgressBar;
	/**
	 * Created only when the page comes from LocalMainActivity, so showProgressBar, hideProgressBar
	 * and the listening branch of onPageStarted need such a page.
	 */
	ProgressBarImplBlock mListenProgressBar;
	FilterWebView mWebView;
	private FrameLayout mContentLayout;
	private PullRefreshView mPullRefreshView;
	public static final String C_SHARE_PAGE = "http://wap.books-portal.example/rbc/p/CsharePage.jsp?vt=3";
	/**
	 * Home URL of the page; only setUrl replaces it, and only with a non-empty valid URL.
	 * shouldOverrideUrlLoading keeps any link containing it in this view.
	 */
	String mUrl;
	String mBottomNavigationTabTag;
	public static final String MY_PERSON_SPACE_MINI = "MyPHomepage.jsp";
	public static final String MY_PERSON_SPACE = "http://wap.books-portal.example/hbc/p/MyPHomepage.jsp?vt=3";

	/**
	 * The view that received the bundled error page; onPageFinished resets it to null unless
	 * mNeedClearView is false, and clear() destroys it if it is still set.
	 */
	WebView mView;
	/**
	 * 为false时保留mView（拦截链接后加载了错误页）
	 */
	boolean mNeedClearView = true;
	private boolean cmTrackRefresh = false;
	private boolean mIsFromLocalMainActivity;
	private String event;
	String sendURL;
	private WindowManager wm;
	private WindowManager.LayoutParams lp;
	/**
	 * Set only by a back-key ACTION_DOWN seen here, so an ACTION_UP whose DOWN this page never
	 * received is swallowed instead of reaching the main screen.
	 */
	private boolean isKeyDown;
	private HintDialog mProgressAlertDialog;
	CheckUpdatePresenter mCheckUpdatePresenter;
	/**
	 * Created by startTimeoutTimer and reset to null by stopTimeoutTimer, so at most one timeout
	 * is pending at a time.
	 */
	private Timer mTimer;
	private TimerTask mTimeoutTask;
	LogionLoadingHintView mLogionLoadingHintView;
	CenterMenuPanel mCenterMenuPanel;
	private CenterMenuItem mCenterMenuItem;
	public static final String BOOK_RECOMMEND_BOUTIQUE_URL_MINI = "zonghesy.jsp";
	private final String BOOK_RECOMMEND_PUBLISH_URL = "http://wap.books-portal.example/rbc/p/t_pwpd.jsp";
	private final String BOOK_MEMBER_URL_MINI = "huiyuan.jsp";
	private final String BOOK_CLASSIFY_URL = "http://wap.books-portal.example/rbc/p/tsfl.jsp";
	private final String BOOK_RANK_URL = "http://wap.books-portal.example/rbc/p/sort.jsp";
	private final String BOOK_SALE_URL = "http://wap.books-portal.example/rbc/p/tejia.jsp";

	private String mTitleText;
	private String prevUrl;
	private UnLoginView mUnLoginView;
	boolean mIsFromPersonalPage;
	/**
	 * 重写了shouldOverrideUrlLoading的方法：非期刊频道、非梯栏访问且跳出本域的合法链接单独打开页面
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 点击超链接加会发送短信的标签
			if (url.indexOf("sms:") != -1) {
				// The text after the 4-character "sms:" prefix becomes the recipient: a link
				// "sms:123" gives the Uri "smsto:123" and opens the SMS composer.
				Uri uri = Uri.parse("smsto:"
						+ url.substring(url.indexOf("sms:") + 4));
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
				mParent.startActivity(sendIntent);
			} else if (url.contains("tel:") || url.contains("about:blank")) {
				// 电话和空白页不做处理
			} else if (url.contains("http://m.139site.com")) {
				// Links to the host matched above are not loaded; the bundled error page is shown
				// instead, and mNeedClearView stays false so mView is kept after that page
				// finishes.
				mNeedClearView = false;
				mView = view;
				view.loadDataWithBaseURL("file:///android_asset/error.html",
						ApkInstaller.readAsset(mParent, "error.html"),
						"text/html", "utf-8", null);
			}
			// 判断url是否在本页面加载
			else if (mIsNewsPaperChannel
					|| // 期刊频道
					isTabUrl(url)
					|| // 梯栏访问
					(mUrl != null && url.contains(mUrl)) || // 未跳出该域
					!FilterWebView.isUrlValide(url))// 非法链接
			{
				// 加载到自身webview
				loadUrl(url, false);
			} else { // 如果跳出本域，单独打开页面
				// Pages opened from the personal page also pass isFromMyspace; other pages close
				// the floating ad, when one is available, before leaving.
				if (mIsFromPersonalPage) {
					Intent intent = new Intent(mParent, CommonWebPage.class);
					intent.putExtra("URL", url);
					intent.putExtra("isFromMyspace", true);
					intent.putExtra("right_icon",
							CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
					mParent.startActivity(intent);
				} else {
					if (FloatAdManager.instance != null
							&& FloatAdManager.isAvailable()) {
						FloatAdManager.instance.close();
					}
					Intent intent = new Intent(mParent, CommonWebPage.class);
					intent.putExtra("URL", url);
					intent.putExtra("right_icon",
							CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
					mParent.startActivity(intent);
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.error("Robin", "mainwebpage start");
			// The listening channel reports progress on its own bar, so the start is sent to
			// whichever bar is active.
			if (mIsListeningChannel) {
				mListenProgressBar.startLoad();
			} else {
				mProgressBar.startLoad();
			}
			if (mLogionLoadingHintView != null
					&& mLogionLoadingHintView.getVisibility() == View.VISIBLE) {
				mLogionLoadingHintView.startLoading();
			}
			Logger.error(TAG, "onPageStarted URL=" + url);
			if (mIsListeningChannel) {
				mIsListeningChannel = false;
				listenNotice();
			}
			// The error page that a failed load shows gets no timeout: its finish does not stop one.
			if (!mHasCanceled) {
				startTimeoutTimer();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.error(TAG, "onPageFinished URL=" + url);
			Logger.error(TAG, "noTokenUrl URL=" + getUrlNoToken(url));
			hideLogionLoadingHintView();
			hideLoadingHintView();
			// For pages of the portal domain matched here, the WebView's cookies for that URL are
			// copied out through ApkInstaller.saveCookie.
			if (url.contains("books-portal.example")) {
				String cookies = CookieManager.getInstance().getCookie(url);
				Logger.error("Robin", "mainwebpage Cookies = " + cookies);
				ApkInstaller.saveCookie(cookies);
			}
			// Only a load started by loadUrl that has not failed counts; the error page also fires
			// onPageFinished, but by then mHasCanceled is true.
			if (!mHasCanceled) {
				mCompleteData = true;
				pullRefreshFinish(true);
				// 获取网页标题，设置页面的上方的title
				String title = view.getTitle();
				// An empty title or "about:blank" leaves the previous top title in place.
				if ((title != null) && (!title.equals(""))
						&& (!title.equals("about:blank"))) {
					setTopTitle(title);
				}
				stopTimeoutTimer();
				if (mNeedClearView) {
					mView = null;
				}
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// mHasCanceled is set first so that the finish of the error page loaded below skips
			// the title and timer handling.
			mHasCanceled = true;
			mCompleteData = true;
			pullRefreshFinish(false);
			// 拒绝证书有误的连接，显示错误页
			handler.cancel();
			mView = view;
			// From API 11 the view is switched to software drawing before the error page is shown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			view.loadDataWithBaseURL("file:///android_asset/error.html",
					ApkInstaller.readAsset(mParent, "error.html"),
					"text/html", "utf-8", null);
			// The error page gets the app background colour rather than the page's own.
			view.setBackgroundColor(mParent.getResources().getColor(
					R.color.background_color_oct));
			hideLogionLoadingHintView();
			hideLoadingHintView();
			stopTimeoutTimer();
			// The title falls back to the app name because the failed page provides none.
			setTopTitle(ApkInstaller.getContext().getString(R.string.app_name));
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Same path as the SSL case; stopLoading also calls this directly with code 0 and null
			// texts when the timeout fires.
			mHasCanceled = true;
			mCompleteData = true;
			pullRefreshFinish(false);
			mView = view;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			view.loadDataWithBaseURL("file:///android_asset/error.html",
					ApkInstaller.readAsset(mParent, "error.html"),
					"text/html", "utf-8", null);
			view.setBackgroundColor(mParent.getResources().getColor(
					R.color.background_color_oct));
			hideLogionLoadingHintView();
			hideLoadingHintView();
			stopTimeoutTimer();
			setTopTitle(ApkInstaller.getContext().getString(R.string.app_name));
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			Logger.error(TAG, "onLoadResource URL=" + url);
			// A resource that StringUtil.isFinishResource recognizes ends the load early, before
			// onPageFinished; unlike that callback it always clears mView.
			if (!mHasCanceled && StringUtil.isFinishResource(url)) {
				mCompleteData = true;
				pullRefreshFinish(true);
				hideLogionLoadingHintView();
				hideLoadingHintView();
				stopTimeoutTimer();
				mView = null;
			}
		}
	};

	public MainWebPage(final SuperAbstractActivity parent, String url,
			boolean isFromLocalMainActivity, boolean isFromPersonalPage) {
		super(parent, parent);
		mParent = parent;
		mUrl = url;
		mIsFromLocalMainActivity = isFromLocalMainActivity;
		mIsFromPersonalPage = isFromPersonalPage;
		// Broadcasts are registered before the views exist, then the content views are built.
		initData();
		initView();
		// API 11及以上使用软件层绘制
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		// 系统定义了FLAG_NEEDS_MENU_KEY时为窗口加上该标记
		Class<?> cls = null;
		Field field = null;
		try {
			cls = WindowManager.LayoutParams.class;
			field = cls.getField("FLAG_NEEDS_MENU_KEY");
			mParent.getWindow().addFlags(field.getInt(null));
		} catch (NoSuchFieldException e) {

		} catch (IllegalAccessException e) {

		}

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 注册刷新页面广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("WEB_VIEW_REFRESH_ACTIONcom.chengshizhiguang.client");
		intentFilter
				.addAction("NEWSPAPER_TAB_URL_AVAILABLEcom.chengshizhiguang.client");
		// 注册 绑定支付账户广播
		intentFilter.addAction("PERSONAL_PAGE_BIND_BROADCASTcom.chengshizhiguang.client");
		intentFilter.addAction("VOICESEARCH");
		// Only the app itself sends these.
		ApkInstaller.registerAppReceiver(mParent, mBroadcastReceiver, intentFilter);
	}

	/**
	 * 初始化页面view
	 * 
	 */
	private void initView() {
		// FilterWebView's refreshView hook is routed to this page's refresh(), which reloads the
		// home URL without cache.
		mWebView = new FilterWebView(mParent) {
			@Override
			protected void refreshView() {
				refresh();
			}
		};
		mWebView
				.setLayoutParams(new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView.setBackgroundColor(ReaderUiUtils.getColor(R.color.background_color_oct));
		mWebView.setWebViewClient(mWebViewClient);
		mContentLayout = new FrameLayout(mParent);
		mContentLayout
				.setLayoutParams(new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// Both progress bars are attached to the same web view; which one is shown is switched by
		// showProgressBar and hideProgressBar.
		mProgressBar = new ProgressBarImplBlock(mParent, mWebView);
		if (mIsFromLocalMainActivity) {
			mListenProgressBar = new ProgressBarImplBlock(mParent, mWebView);
		}
		LayoutInflater inflater = (LayoutInflater) mParent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLogionLoadingHintView = (LogionLoadingHintView) inflater.inflate(
				R.layout.logion_loading_data_hint, null);
		mContentLayout.addView(mWebView);
		mContentLayout.addView(mProgressBar.getProgressBar());
		// The full-screen loading hint is only added for pages not from LocalMainActivity or the
		// personal page, matching the guard in hideLoadingHintView.
		if (!mIsFromLocalMainActivity && !mIsFromPersonalPage) {
			mContentLayout.addView(mLogionLoadingHintView);
		}
		// The pull-to-refresh wrapper gets this page as its RefreshListener, so a pull calls
		// pullRefreshStart and then refresh().
		mPullRefreshView = new PullRefreshView(mParent, mContentLayout,
				mWebView, this);
		addView(mPullRefreshView);
	}

	/**
	 * On the first load the loading hint is shown instead of the progress bar; later loads show
	 * the bar and hide the hint. Both then load mUrl from cache.
	 */
	public void loadUrlFirst(boolean isFirstLoad) {
		mIsFirstLoad = isFirstLoad;
		if (mIsFirstLoad) {
			mProgressBar.getProgressBar().setVisibility(View.INVISIBLE);
			if (mLogionLoadingHintView != null) {
				mLogionLoadingHintView.startLoading();
				mLogionLoadingHintView.setVisibility(View.VISIBLE);
			}
		} else {
			mProgressBar.getProgressBar().setVisibility(View.VISIBLE);
			if (mLogionLoadingHintView != null) {
				mLogionLoadingHintView.setVisibility(View.INVISIBLE);
			}
		}
		if (mWebView != null) {
			Logger.verbose("Dana", "loadURl First" + mUrl);
			hideCancelView();
			loadUrl(mUrl, false);
		}

	}

	/**
	 * Stores the title, then tells the listener it changed; if no listener has been set, the
	 * NullPointerException is caught and only the stored title changes.
	 */
	final void setTopTitle(String title) {
		try {
			mTitleText = title;
			mNaviListener.onTitleChanged(null);
		} catch (Exception err) {

		}
	}

	public String getTopTitle() {
		return mTitleText;
	}

	/**
	 * Needs updatePageVariables to have run first, since mDataMap is null until then.
	 */
	public String getBottomNaviTag() {
		return (String) mDataMap.get("BOTTOM_NAVIGATION_VIEW");
	}

	final void listenNotice() {
		// 判断用户是不是第一次进入听书频道
		if (HttpServiceManager.getInstance().getNetworkType() == NetworkType.WIFI) {
			AppSettings.setListenEnabled(true);
			AppSettings.startListening();
			return;
		}
		boolean firstEntered = AppSettings.isFirstEntered();
		if (!firstEntered) {
			CharSequence text = mParent
					.getText(R.string.toast_first_in_listenbook_channel);
			Toast.makeText(mParent, text, Toast.LENGTH_LONG).show();
			AppSettings.setListenEnabled(true);
			AppSettings.startListening();
		}
	}

	public void loadUrl(String url, boolean bClearCache) {
		if (mWebView != null) {
			// If a timer is already pending it is kept, so the deadline counts from the earlier
			// load; the timer is armed before mHasCanceled is cleared.
			startTimeoutTimer();
			mHasCanceled = false;
			mNeedRefresh = false;
			// setUrl only replaces mUrl with a valid URL, but the load below always uses the given
			// url.
			setUrl(url);
			if (bClearCache) {
				// A forced reload first calls the page's clearSessionStorage script, then bypasses
				// the cache; the cache mode stays on the settings for later loads.
				mWebView.loadUrl("javascript:clearSessionStorage()");
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			} else {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			mWebView.loadUrl(url);
		}
	}

	final boolean isTabUrl(String url) {
		return url.contains("ftl_isTab=1");
	}

	private boolean isHttpUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Synchronized because the task runs on the Timer's thread and calls stopTimeoutTimer, racing
	 * with calls from the main thread.
	 */
	final synchronized void startTimeoutTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
			mTimeoutTask = new TimerTask() {
				@Override
				public void run() {
					// Stops its own timer first, so that a timer started meanwhile by a new load
					// stays.
					stopTimeoutTimer();
					mTimeoutHandler.sendEmptyMessage(0);
				}
			};
			mTimer.schedule(mTimeoutTask, TIME_OUT_DELAY);
		}
	}

	final synchronized void stopTimeoutTimer() {
		if (mTimer != null) {
			// Cancel and purge drop the pending task, and nulling mTimer lets the next
			// startTimeoutTimer create a fresh timer.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	/**
	 * The Handler is bound to the thread that constructed the page, so stopLoading runs there and
	 * not on the Timer thread.
	 */
	Handler mTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopLoading();
		}
	};

	@Override
	public void refresh() {
		// A forced reload clears the kept error view and shows the progress bar again if the first
		// load hid it.
		mNeedClearView = true;
		if (mProgressBar != null
				&& mProgressBar.getProgressBar().getVisibility() == View.INVISIBLE) {
			mProgressBar.getProgressBar().setVisibility(View.VISIBLE);
		}
		loadUrl(mUrl, true);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("WEB_VIEW_REFRESH_ACTIONcom.chengshizhiguang.client".equals(action)) {
				// A refresh caused by a login redirect only consumes the flag and does not reload.
				if (mWebView.mLoginRedirected) {
					mWebView.mLoginRedirected = false;
				} else if (mWebView.sessionOut) {
					// After a session timeout the URL cached by FilterWebView is reloaded without
					// cache, and only when it is non-empty.
					mNeedRefresh = true;
					mWebView.sessionOut = false;
					if (mWebView.getSuccessUrl() != null
							&& !mWebView.getSuccessUrl().equalsIgnoreCase("")) {
						loadUrl(mWebView.getSuccessUrl(), true);
					}
				} else {
					// mNeedRefresh is set first: loadUrl clears it, but on the personal page no
					// load happens here, so it stays set and onResume reloads instead.
					mNeedRefresh = true;
					if (!mIsFromPersonalPage) {
						loadUrl(mUrl, true);
					}
				}
			} else if ("NEWSPAPER_TAB_URL_AVAILABLEcom.chengshizhiguang.client".equals(action)) {
				// A newspaper tab fills in its URL only while it has none, and loads it only when
				// a load is already in progress.
				if (mIsNewsPaperChannel && (mUrl == null || mUrl.equalsIgnoreCase(""))) {
					setUrl(NewsPaperManager.getInstance(mParent).getTabUrl(mBottomNavigationTabTag));

					if (!mHasCanceled) {
						loadUrl(mUrl, false);
					}
				}
			} else if ("PERSONAL_PAGE_BIND_BROADCASTcom.chengshizhiguang.client".equals(action)) {
				handleUnbindPayMsisn(intent);
			} else if ("VOICESEARCH".equals(action)) {
				String keyName = intent.getStringExtra("KEYWORD");
				String url=intent.getStringExtra("URL");
				if (isHttpUrl(url)) {
					mWebView.loadUrl(url+"&kw="+Uri.encode(keyName));
				}
			}
		}

		private void handleUnbindPayMsisn(Intent intent) {
			// The sender either asks for the loading hint, or hides it and reloads the page when
			// the unbind succeeded.
			if (intent.getBooleanExtra("showLoadingHint", false)) {
				showLoadingHint();
			} else {
				hideLoadingHint();
				if (intent.getBooleanExtra("UNBIND_SUCCESS", false)) {
					refresh();
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
		hideCancelView();
		if (mCompleteData) {
			hideLogionLoadingHintView();
		} else {
			showLogionLoadingHintView();
		}
		// A pending forced refresh takes priority; otherwise a cancelled or failed load is retried
		// from cache.
		if (mNeedRefresh) {
			loadUrl(mUrl, true);
		} else if (mHasCanceled) {
			loadUrl(mUrl, false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		clear();
	}

	public void sendRequest() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The menu key is consumed while the main activity is not ready; once it is, the menu
		// panel opens unless a logged-out personal page has an UnLoginView, which then receives
		// the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (LocalMainActivity.getInstance() != null
					&& !LocalMainActivity.getInstance().isReady()) {
				return true;
			}
			if (LoginManager.isLoggedIn() || !mIsFromPersonalPage
					|| mUnLoginView == null) {
				setCenterMenuPanel();
				// The panel is added to the window only if it is not already attached.
				if (mCenterMenuPanel.getParent() == null) {
					wm.addView(mCenterMenuPanel, lp);
				}
			} else {
				mUnLoginView.dispatchKeyEvent(event);
			}
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 按下并抬起返回键后交给主界面处理
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				isKeyDown = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (isKeyDown) {
					LocalMainActivity.getInstance().handleBackKey();
				}
				isKeyDown = false;
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void startEventForClickMenu(String value) {
		// Only values 5 and 7 are tracked; any other value, including text parsed to the fallback
		// -1, returns without an event.
		switch (StringUtil.parseInt(value, -1)) {
		case 5:
			event = "booktown_lis_cMenu";
			break;
		case 7:
			event = "booktown_mnp_cMenu";
			break;
		default:
			return;
		}
		startTrackOnEvent(event, "");
	}

	final String getUrlNoToken(String url) {
		if (url != null && !url.equalsIgnoreCase("")) {
			String token = "&tokenid=";
			int tokenIndex = url.indexOf(token);
			if (tokenIndex != -1) {
				return url.substring(0, tokenIndex);
			}
			return url;
		}
		return null;
	}

	// 停止加载页面
	public void stopLoading() {
		try {
			if (mWebView != null) {
				mWebView.stopLoading();
				if (mWebViewClient != null) {
					// The error callback is called directly so that a timeout takes the same path
					// as a real failure: error page, mHasCanceled true, timer stopped.
					mWebViewClient.onReceivedError(mWebView, 0, null, null);
				}
			}
			hideLogionLoadingHintView();
		} catch (Exception ec) {

		}
	}

	/**
	 * Always rebuilds the panel, dismissing any previous one, so the items reflect the current
	 * login state and night mode.
	 */
	private void setCenterMenuPanel() {

		if (mCenterMenuPanel != null) {
			mCenterMenuPanel.dismiss();
			mCenterMenuPanel = null;
		}

		if (mCenterMenuPanel == null) {
			// The menu id starts at 75; the login option with night mode gives 79, and the logout
			// option gives 76 by day and 80 at night.
			int menuId = 75;
			switch (LoginMenuUtil.getMenuOption()) {
			case OPTION_LOGIN:
				if (AppSettings.isNightMode()) {
					menuId = 79;
				}
				break;

			case OPTION_LOGOUT:
				menuId = !AppSettings.isNightMode() ? 76 : 80;
				break;

			default:
				break;
			}
			mCenterMenuItem = new CenterMenuItem();
			mCenterMenuItem.setMenuId(menuId);
			mCenterMenuPanel = new CenterMenuPanel(mParent,
					mCenterMenuItem.getIcon(), mCenterMenuItem.getText(),
					mCenterMenuItem.getValue());
			// reset the mCenterMenuPanel visibility
			mCenterMenuPanel.setVisibility(View.VISIBLE);
			switch (LoginMenuUtil.getMenuOption()) {
			case OPTION_LOGIN:
				mCenterMenuPanel.setSelectedIndex(1);
				break;

			case OPTION_LOGOUT:
				mCenterMenuPanel.setSelectedIndex(1);
				break;

			default:
				break;
			}
			wm = mParent.getWindowManager();

			mCenterMenuPanel.setWindowManager(wm);

			// The panel spans the screen width, is as tall as its content, and sits at the bottom
			// centre of the window as an application panel.
			lp = new WindowManager.LayoutParams(ScreenUtil.getScreenWidth(mParent),
					WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
							| WindowManager.LayoutParams.FLAG_DITHER,
					PixelFormat.TRANSPARENT);

			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			mCenterMenuPanel.setOnItemClickListener(mPopupMenuClickListener);
		}
	}

	public boolean isMenuShown() {
		return mCenterMenuPanel != null && mCenterMenuPanel.showing;
	}

	public void hideMenu() {
		if (mCenterMenuPanel != null && mCenterMenuPanel.showing) {
			mCenterMenuPanel.dismiss();
		}
	}

	public void showMenu() {
		// Like the menu key: the panel is rebuilt and added to the window only if it is not
		// already attached.
		setCenterMenuPanel();
		if (mCenterMenuPanel.getParent() == null) {
			wm.addView(mCenterMenuPanel, lp);
		}
	}

	/***
	 * 弹出菜单中的选项被点击的监听事件 mPopupMenuClickListener
	 */
	protected View.OnClickListener mPopupMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each item carries its value as a numeric tag.
			switch (Integer.parseInt(v.getTag().toString())) {
			case 0:
				mCenterMenuPanel.dismiss();
                refresh();
				break;
			case 32:
			case 33:
				// Login or logout closes the floating ad only when tab 1 is current and an ad is
				// available, then passes mRefreshAgent to reload after the state changes.
				if (LocalMainActivity.getInstance().getCurrentTab() == 1
						&& FloatAdManager.isAvailable()) {
					FloatAdManager.instance.close();
				}
				mCenterMenuPanel.dismiss();
				LoginMenuUtil.handleMenuOption(mParent,
						LoginMenuUtil.getMenuOption(), mRefreshAgent);
				break;

			// ----------------------------------------夜间模式选项
			case 46: {
				// Night mode is switched in both the reader controller and the stored setting, so
				// both stay in step.
				boolean isNightMode = AppSettings.isNightMode();
				mCenterMenuPanel.dismiss();
				// 切换
				if (!isNightMode) {
					ReaderController.getInstance().enableNightMode();
					AppSettings.setNightMode(true);
				} else {
					ReaderController.getInstance().disableNightMode();
					AppSettings.setNightMode(false);
				}
				break;
			}
			case 85:
				// 检查升级
				mCenterMenuPanel.dismiss();
				// With no network only a toast is shown; otherwise a blocking dialog stays open
				// until mCheckUpdateHandler answers.
				if (!HttpServiceManager.getInstance().isNetworkAvailable()) {
					Toast.makeText(mParent, mParent.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
					return;
				}
				showProgressDialog();
				mCheckUpdatePresenter = new CheckUpdatePresenter(mParent,
						mCheckUpdateHandler);
				mCheckUpdatePresenter.sendRequest(null, true);
				break;
			default:
				break;
			}
		}
	};

	final void startUpgradeView(int upgrdeType) {
		Intent it = new Intent(mParent, UpgradeDialog.class);
		it.putExtra(UpgradeDialog.EXTRA_UPGRADE_TYPE, upgrdeType);
		// sendURL was set from the update response in mCheckUpdateHandler just before this call.
		it.putExtra("update_url", sendURL);
		mParent.startActivity(it);
	}

	/***
	 * 登录状态变化后的刷新处理 mRefreshAgent
	 */
	RefreshAgent mRefreshAgent = new RefreshAgent() {
		@Override
		public void execute() {
			// After a login change, tab 3 refreshes the bookshelf and tab 1 reloads this page;
			// other tabs do nothing.
			if (LocalMainActivity.getInstance().getCurrentTab() == 3) {
				LocalMainActivity.getInstance().refreshBookshelf();
			} else if (LocalMainActivity.getInstance().getCurrentTab() == 1) {
				refresh();
			}
		}
	};

	final void dismissDialog() {
		if (mProgressAlertDialog != null && mProgressAlertDialog.isShowing()) {
			mProgressAlertDialog.dismiss();
		}
	}

	/**
	 * A new dialog is created on each call, so dismissDialog closes only the most recent one.
	 */
	final void showProgressDialog() {
		mProgressAlertDialog = new HintDialog(mParent, false);
		mProgressAlertDialog.setCancelable(false);
		mProgressAlertDialog.show();
	}

	Handler mCheckUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The result code arrives in arg1 and is compared as text.
			String retCode = String.valueOf(msg.arg1);
			if (retCode == null) {
				return;
			}
			if (retCode.equalsIgnoreCase("-1")
					|| retCode.equalsIgnoreCase("7071")) {
				dismissDialog();
				if (!DialogHelper.isShowing(mParent)) {
					// For "-1" and "7071" a DialogHelper is shown unless one is already open; when
					// its callback reports success, the dialog reappears and the request is sent
					// again.
					new DialogHelper(mParent).show(true, retCode,
							new LoginCallback() {
								@Override
								public void resendRequest(boolean isOK) {
									if (isOK) {
										showProgressDialog();
										mCheckUpdatePresenter
												.sendRequest(null, true);
									}
								}
							});
				}
			} else if (retCode.equalsIgnoreCase("7016")) {
				// "7016" shows the no-update string as a toast.
				dismissDialog();
				Toast.makeText(mParent,
						getResources().getString(
								R.string.help_abort_not_have_update),
						Toast.LENGTH_SHORT).show();
			} else if (retCode.equalsIgnoreCase("0")) {
				CheckUpdateResponse response = (CheckUpdateResponse) msg.obj;
				if (response == null) {
					dismissDialog();
					return;
				}

				Register_ClientInfo ci = AppContext.parseClientInfo(response);
				// The update URL comes from the parsed client name; without it the dialog is
				// closed and nothing opens. A registered client gets the forced upgrade type,
				// others type 3.
				sendURL = ci.getClientName();
				if (sendURL == null) {
					dismissDialog();
					return;
				}
				dismissDialog();
				if (ci.getRegistered()) {
					startUpgradeView(UpgradeDialog.TYPE_FORCED);
				} else {
					startUpgradeView(3);
				}

			} else {
				// a network error (-2) or any other failure
				dismissDialog();
				Toast.makeText(mParent, ApkInstaller.getErrorMessage(retCode),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void pullRefreshStart() {
		refresh();
	}

	/**
	 * Guards against calls after clear(), which sets mPullRefreshView to null.
	 */
	public void pullRefreshFinish(boolean success) {
		if (mPullRefreshView != null) {
			mPullRefreshView.finishRefresh(success);
		}
	}

	@Override
	public void updatePageVariables(HashMap variables) {
		super.updatePageVariables(variables);
		if (mParent != null) {
			// Stores the tab's variables, derives its bottom tag, and restores this tab's saved
			// flags and URL.
			mDataMap = variables;
			mBottomNavigationTabTag = (String) mDataMap
					.get("BOTTOM_NAVIGATION_VIEW");
			mIsListeningChannel = "5"
					.equals(mBottomNavigationTabTag);
			HashMap tabVariables = (HashMap) mTabVariablesMap.get(mDataMap);
			// On a first visit the tab starts cancelled, with no pending refresh, and takes its
			// URL from TOP_NAVIGATION_VIEW or, for a newspaper channel, from the cached tab URL.
			if (tabVariables == null) {
				tabVariables = new HashMap();
				tabVariables.put(VARIABLE_TAG_HAS_CANCELED, true);
				tabVariables.put(VARIABLE_TAG_NEED_REFRESH, false);
				// 如果是期刊频道:访问梯栏对应缓存的url
				if (mIsNewsPaperChannel) {
					tabVariables.put(VARIABLE_TAG_URL, NewsPaperManager
							.getInstance(mParent).getTabUrl(
									mBottomNavigationTabTag));
				} else {
					tabVariables.put(VARIABLE_TAG_URL,
							mDataMap.get("TOP_NAVIGATION_VIEW"));
				}
			}
			// The saved values are Boolean objects and are unboxed here.
			mHasCanceled = (Boolean) tabVariables.get(VARIABLE_TAG_HAS_CANCELED);
			mNeedRefresh = (Boolean) tabVariables.get(VARIABLE_TAG_NEED_REFRESH);
			setUrl((String) tabVariables.get(VARIABLE_TAG_URL));
			if ("".equalsIgnoreCase(mUrl) && mIsNewsPaperChannel) {
				setUrl(NewsPaperManager.getInstance(mParent).getTabUrl(
						mBottomNavigationTabTag));
			}
		}
	}

	@Override
	public void savePageVariables() {
		super.savePageVariables();
		HashMap tabVariables = new HashMap();
		// Cancelled is always stored as true, so returning to the tab reloads in onResume. The URL
		// stored is the tab's start URL, not the page last shown.
		tabVariables.put(VARIABLE_TAG_HAS_CANCELED, true);
		tabVariables.put(VARIABLE_TAG_NEED_REFRESH, mNeedRefresh);
		// 如果是期刊频道:更新保存对应梯栏域的url
		if (mIsNewsPaperChannel) {
			tabVariables.put(VARIABLE_TAG_URL, NewsPaperManager.getInstance(mParent)
					.getTabUrl(mBottomNavigationTabTag));
		} else {
			tabVariables.put(VARIABLE_TAG_URL, mDataMap.get("TOP_NAVIGATION_VIEW"));
		}
		mTabVariablesMap.put(mDataMap, tabVariables);
	}

	@Override
	public String getFocusTab() {
		return null;
	}

	public void setFocusedTab(String tabTag) {
	}

	public void updateTabs(String title, String icon, String keyMap) {
	}

	public void setOnNavigateListener(NavigateListener listener) {
		mNaviListener = listener;
	}

	public void showProgressBar() {
		// Shows the main bar and hides the listen bar, then routes WebChromeClient progress to the
		// main bar; hideProgressBar does the reverse.
		mProgressBar.getProgressBar().setVisibility(View.VISIBLE);
		mListenProgressBar.getProgressBar().setVisibility(View.GONE);
		mWebView.setWebChromeClient(mProgressBar.getWebChromeClient());
	}

	public void hideProgressBar() {
		mProgressBar.getProgressBar().setVisibility(View.GONE);
		mListenProgressBar.getProgressBar().setVisibility(View.VISIBLE);
		mWebView.setWebChromeClient(mListenProgressBar.getWebChromeClient());
	}

	public ProgressBarImplBlock getProgressView() {
		return mListenProgressBar;
	}

	public WebView getWebView() {
		return mWebView;
	}

	private void startTrackOnEvent(String event, String periodName) {
		CMTrack.getInstance().onEvent(mParent, event, periodName);
	}

	private void onKVEventEnd(String event, String periodName) {
		CMTrack.getInstance().onKVEventEnd(mParent, event, periodName);
	}

	/**
	 * Adds the current network state under the key "netState" to the tracked event.
	 */
	private void onKVEventStart(String event, String periodName) {
		String netState = HttpServiceManager.getNetState();
		Logger.error("Morgan", netState);
		Map kvMap = new HashMap();
		kvMap.put("netState", netState);
		CMTrack.getInstance().onKVEventStart(mParent, event, periodName, kvMap);
	}

	@Override
	public void clear() {
		// The timer is stopped first so that no timeout reaches a destroyed web view.
		stopTimeoutTimer();
		if (mTimeoutTask != null) {
			mTimeoutTask.cancel();
			mTimeoutTask = null;
		}
		if (mBroadcastReceiver != null) {
			// The receiver is unregistered once and then nulled, so a second clear() skips it.
			mParent.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if (mWebView != null) {
			// The web view is detached from its layout and stopped before destroy(), and nulled so
			// later loadUrl calls do nothing.
			if (mContentLayout != null) {
				mContentLayout.removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.stopLoading();
			mWebView.destroy();
			mWebView = null;
		}

		if (mDataMap != null) {
			mDataMap.clear();
			mDataMap = null;
		}
		if (mTabVariablesMap != null) {
			mTabVariablesMap.clear();
			mTabVariablesMap = null;
		}
		if (mProgressBar != null) {
			mProgressBar.clear();
		}
		if (mListenProgressBar != null) {
			mListenProgressBar.clear();
		}
		if (mPullRefreshView != null) {
			mPullRefreshView.clearState();
			mPullRefreshView.setBackgroundDrawable(null);
			mPullRefreshView = null;
		}

		if (mContentLayout != null) {
			mContentLayout.removeAllViews();
			mContentLayout.setBackgroundDrawable(null);
			mContentLayout = null;
		}
		mUrl = null;
		mBottomNavigationTabTag = null;
		event = null;
		sendURL = null;
		if (mCenterMenuPanel != null) {
			mCenterMenuPanel.release();
			mCenterMenuPanel = null;
		}

		wm = null;

		lp = null;

		if (mCenterMenuItem != null) {
			mCenterMenuItem.release();
			mCenterMenuItem = null;
		}

		if (mProgressAlertDialog != null) {
			mProgressAlertDialog.release();
			mProgressAlertDialog = null;
		}
		if (mCheckUpdatePresenter != null) {
			mCheckUpdatePresenter.release();
			mCheckUpdatePresenter = null;
		}

		mNaviListener = null;
		prevUrl = null;
		mTitleText = null;
		// Destroys the view that was kept after showing the error page, if it is still held.
		if (mView != null) {
			mView.destroy();
			mView = null;
		}
		if (mLogionLoadingHintView != null) {
			mLogionLoadingHintView.destroy();
			mLogionLoadingHintView = null;
		}
		super.clear();
	}

	/**
	 * @param url
	 *            requires to set
	 * @Description: 设置要加载url
	 */
	public void setUrl(String url) {
		// Null, empty or invalid URLs are ignored and mUrl keeps its previous value.
		if (!TextUtils.isEmpty(url)) {
			// 过滤加载非法链接
			if (FilterWebView.isUrlValide(url)) {
				mUrl = url;
			}
		}
	}

	// 显示未登录提示界面
	public void setUnloginView() {
		// Replaces the page content with the not-logged-in view; on the personal page
		// dispatchKeyEvent then sends the menu key to it.
		mUnLoginView = new UnLoginView(mParent, mParent);
		removeAllViews();
		addView(mUnLoginView);
	}

	public void setPersonalView() {
		// Puts the pull-to-refresh content back in place of the not-logged-in view and gives it
		// focus.
		removeAllViews();
		addView(mPullRefreshView);
		mPullRefreshView.requestFocus();
		mPullRefreshView.setFocusableInTouchMode(true);
	}

	final void hideLoadingHintView() {
		// The guard matches initView, which adds the hint only for pages not from
		// LocalMainActivity or the personal page.
		if (!mIsFromLocalMainActivity && !mIsFromPersonalPage
				&& mLogionLoadingHintView != null) {
			mLogionLoadingHintView.stopLoading();
			mLogionLoadingHintView.setVisibility(View.GONE);
		}
	}

}
