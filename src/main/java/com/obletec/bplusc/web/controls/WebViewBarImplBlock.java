/*
 * Builds a title bar for a WebView with back, forward and close image buttons, and drives the
 * WebView's history from their touches. Each button has a touch listener that swaps its background
 * drawable on press, cancel and release. Back and forward act only while their flag is set; each
 * navigation updates both flags, using canGoBack/canGoForward for the button that was pressed, and
 * the owner can also set them through the setters. Close finishes activities found through static
 * Instance() accessors, and which ones depends on the constructor used.
 */
package com.obletec.bplusc.web.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ui.DrawableHelper;
import com.obletec.bplusc.web.BSView;
import com.obletec.bplusc.web.ExternalWebPage;
import com.obletec.bplusc.web.ShareWebPage;

public class WebViewBarImplBlock
{
    
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected WebView mWebView;

    protected RelativeLayout mRelativeLayout;
    public ImageView mBack;
    public ImageView mForward;
    public ImageView mClose;
    /**
     * Both flags start false, so back and forward ignore touches until the owner sets them or the
     * other button navigates.
     */
    public boolean mBackable = false;
    public boolean mForwardable = false;
    /**
     * Stays true only through the three-argument constructor; when true, close finishes the BSView
     * instance, otherwise the ShareWebPage and ExternalWebPage instances.
     */
    boolean mIsFromBSView = true;
    private String mClassName;
    
    /**
     * Clears mIsFromBSView, so close ends ShareWebPage and ExternalWebPage rather than BSView.
     */
    public WebViewBarImplBlock(Context context,WebView webView)
    {
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWebView = webView;
        mIsFromBSView = false;
        initView();
    }
    
    /**
     * Keeps mIsFromBSView at its default true, so close ends the BSView instance.
     */
    public WebViewBarImplBlock(Context context,WebView webView, String className)
    {
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWebView = webView;
        mClassName = className;
        initView();
    }
    
    private void initView()
    {
        mRelativeLayout = (RelativeLayout)mInflater.inflate(R.layout.webview_bar, null);
        // Inflating with a null parent drops the root's XML layout params, so full width and the
        // title height are set here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(mContext.getResources().getDimension(R.dimen.top_title_height)));
        mRelativeLayout.setLayoutParams(params);
        mBack = (ImageView) mRelativeLayout.findViewById(R.id.webview_history_back);
        mForward = (ImageView) mRelativeLayout.findViewById(R.id.webview_history_forward);
        mClose = (ImageView) mRelativeLayout.findViewById(R.id.webview_history_close);
    	// The listeners are field initializers, which run before the constructor body, so they are
    	// already assigned when initView attaches them.
    	mBack.setOnTouchListener(mBackListener);
        mForward.setOnTouchListener(mFowardListener);
        mClose.setOnTouchListener(mCloseListener);
        updateUIResource();
    }
    
    public View getWebViewBar()
    {
        return mRelativeLayout;
    }
    
    public ImageView getForward()
    {
        return mForward;
    }

    public ImageView getBack()
    {
        return mBack;
    }
    
    public void setForwardable(boolean forwardable)
    {
        mForwardable = forwardable;
    }
    
    public void setBackable(boolean backable)
    {
        mBackable = backable;
    }
    
    /**
     * Resets every drawable to its initial look without touching mBackable or mForwardable, so an
     * owner calling it again should set the flags to match.
     */
    public void updateUIResource()
    {
        RelativeLayout mainLayout = (RelativeLayout)mRelativeLayout.findViewById( R.id.webview_bar_layout );
        mainLayout.setBackgroundDrawable(DrawableHelper.getDrawable( R.drawable.top_title_bg ));
        mBack.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_left_none ) );
        mForward.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_right_none ) );
        mClose.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_close_normal ) );
    }
    
	private View.OnTouchListener mBackListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent e)
		{
                // While disabled the touch is not consumed and no drawable changes, so the button
                // shows no pressed state.
                if (mBackable)
                {
                    switch (e.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                        {
                            mBack.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_left_pressed ) );
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        {
                            mBack.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_left_normal ) );
                            break;
                        }
                        // After going back a forward entry exists, so forward is enabled without
                        // asking the WebView; back is enabled only if canGoBack still returns
                        // true.
                        case MotionEvent.ACTION_UP:
                        {
                            mWebView.goBack();
                            mForward.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_right_normal ) );
                            mForwardable = true;

                            if (!mWebView.canGoBack())
                            {
                                mBack.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_left_none ) );
                                mBackable = false;
                            }
                            else
                            {
                                mBack.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_left_normal ) );
                                mBackable = true;
                            }

                            break;
                        }
                    }
                    // Consuming every event while enabled is what keeps the later move, up and
                    // cancel events coming to this listener.
                    return true;
                }

    		return false;
    	}
	};

    private View.OnTouchListener mFowardListener = new View.OnTouchListener()
    {
        public boolean onTouch(View v, MotionEvent e)
        {
            // Mirrors the back listener: when disabled, the touch is left unconsumed and the
            // drawables stay as they are.
            if (mForwardable)
            {
                switch (e.getAction()) 
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        mForward.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_right_pressed ) );
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    {
                        mForward.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_right_normal ) );
                        break;
                    }
                    // After going forward a back entry exists, so back is enabled directly;
                    // forward stays enabled only if canGoForward still returns true.
                    case MotionEvent.ACTION_UP:
                    {
                        mWebView.goForward();
                        mBack.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_left_normal ) );
                        mBackable = true;

                        if (!mWebView.canGoForward())
                        {
                            mForward.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_right_none ) );
                            mForwardable = false;
                        }
                        else
                        {
                            mForward.setBackgroundDrawable( DrawableHelper.getDrawable( R.drawable.browser_button_right_normal ) );
                            mForwardable = true;
                        }

                        break;
                    }
                }
                return true;
            }
            return false;
        }
    };
	
    private View.OnTouchListener mCloseListener = new View.OnTouchListener()
    {
    		public boolean onTouch(View v, MotionEvent e)
            {
                    // Close always consumes the touch; a cancelled gesture restores the normal
                    // drawable.
                    switch (e.getAction()) 
                    {
	                	case MotionEvent.ACTION_DOWN:
	                	    mClose.setBackgroundDrawable(DrawableHelper.getDrawable( R.drawable.browser_close_press ) );
	                        break;
	                	case MotionEvent.ACTION_CANCEL:
	                	    mClose.setBackgroundDrawable(DrawableHelper.getDrawable( R.drawable.browser_close_normal ) );
	                        break;
	                	case MotionEvent.ACTION_UP:
                            // The drawable is restored before finishing, since the activity may
                            // stay visible briefly while it closes.
                            mClose.setBackgroundDrawable(DrawableHelper.getDrawable( R.drawable.browser_close_normal ) );
                            if(mIsFromBSView)
                            {
                            	String activity = BSView.Instance() != null ? BSView.Instance().getmReturnBackActivity() : null;
                            	if("CONTINUE_SHARE_TAG".equals(activity))
                            	{
                            	}
                            	
                            	// Finishes the instance whenever one exists, whatever return
                            	// activity it reports.
                            	if(BSView.Instance() != null) BSView.Instance().finish();
                            	
                            }
                            else
                            {
                            	// Either instance may be absent, so each is finished only when its
                            	// accessor returns one.
                            	if(ShareWebPage.Instance() != null) ShareWebPage.Instance().finish();
                            	if(ExternalWebPage.Instance() != null) ExternalWebPage.Instance().finish();
                            }
                                    
                            break;
                    }

                    return true;
            }
    };
}
