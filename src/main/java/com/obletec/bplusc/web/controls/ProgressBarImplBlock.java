/*
 * Shows a progress bar for a WebView page load, moving a simulated value ahead of the real one so
 * the bar keeps advancing while the page loads. The constructor inflates the bar and installs an
 * inner chrome client on the WebView. That client's progress callbacks start a timer task through
 * setProgress, which raises the simulated value every 20 ms up to 90 and never lets it fall below
 * the real progress. At 100 the callback sends a message to a handler that hides and zeroes the
 * bar and stops the timer. clear() cancels the timer and drops the views, the client and the
 * WebView link.
 */
package com.obletec.bplusc.web.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chengshizhiguang.client.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBarImplBlock
{    
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected WebView mWebView;
    
    protected LinearLayout mLinearLayout;
    protected ProgressBar mProgressBar;
    public WebChromeClient mWebChromeClient; 
    /**
     * First value the timer task shows after a restart, so a new load begins at 5 rather than 0.
     */
    private final int DEFAULT_PROGRESS = 5;
    /**
     * Simulated progress; 0 marks that no simulation is running, which onProgressChanged checks
     * before starting one.
     */
    int virtualProcess = 0;
    /**
     * Last progress reported by the WebView; it is written by the chrome client and read by the
     * timer task.
     */
    int actualProgress = 0;
    Timer mTimer = null;
    Handler mHandler = null;
    
    public ProgressBarImplBlock(Context context,WebView webView)
    {
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWebView = webView;
        initView();
    }
    
    private void initView()
    {
        // Inflated without a parent; the owner places the returned layout itself through
        // getProgressBar().
        mLinearLayout = (LinearLayout)mInflater.inflate(R.layout.webview_progress_bar, null);
        mProgressBar = (ProgressBar) mLinearLayout.findViewById(R.id.webview_progress_bar);
        mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.browser_progress));
        
        mWebChromeClient = new ProgressWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        // A no-argument Handler binds to the constructing thread's looper, so the hide message
        // runs on that thread.
        mHandler = new ProgressHandler();
    }
    
    /**
     * Cancels any earlier timer, shows the bar, resets the value to 5 and schedules the task after
     * 100 ms, then every 20 ms. With no real progress, the values 5 to 89 take 85 ticks, about 1.7
     * s after the first delay.
     */
    final synchronized void setProgress()
    {
        if (mTimer != null)
        {
            virtualProcess = 0;
            mTimer.cancel();
        }
        
        if (mProgressBar != null)
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        
        virtualProcess = DEFAULT_PROGRESS;
        mTimer = new Timer();
        // The task runs on the timer thread, not the UI thread; it shares virtualProcess and
        // mTimer under this block's lock.
        mTimer.schedule(new VirtualProgressTask(), 100, 20);
    }
    
    
    /**
     * Lets the owner show the bar before the WebView reports any progress.
     */
    public void startLoad()
    {
        setProgress();
    }
    
    public View getProgressBar()
    {
        return mLinearLayout;
    }
    
    public WebChromeClient getWebChromeClient()
    {
        return mWebChromeClient;
    }
    
    public void clear() {
    	
    	mContext = null;
    	mInflater = null;
    	if (mLinearLayout != null) {
    		mLinearLayout.removeAllViews();
    		mLinearLayout.setBackgroundDrawable(null);
    		mLinearLayout = null;
    	}
    	if (mProgressBar != null) {
    		mProgressBar.setBackgroundDrawable(null);
    		mProgressBar.setProgressDrawable(null);
    		mProgressBar = null;
    	}
    	if (mWebView != null) {
    		mWebView.setWebChromeClient(null);
    		mWebView = null;
    	}
    	mWebChromeClient = null;
    	
    	
    	if (mTimer != null) {
    		mTimer.cancel();
    		mTimer = null;
    	}
    	
    	mHandler = null;
    }
    
    // Advances the bar ahead of the real progress until it reaches 90
    class VirtualProgressTask extends TimerTask
    {
        public void run()
        {
            synchronized (ProgressBarImplBlock.this)
            {
                // A task already running when the finished load stopped its timer changes nothing.
                if (mTimer == null)
                {
                    return;
                }
                // A real value ahead of the simulation pulls it forward, e.g. actual 40 while
                // simulated is 12 makes the next shown value 40.
                if (actualProgress > virtualProcess)
                {
                    virtualProcess = actualProgress;
                }
                if (virtualProcess < 90)
                {
                    if (mProgressBar != null)
                    {
                        mProgressBar.setProgress(virtualProcess);
                    }
                    virtualProcess++;
                }
                else
                {
                    // Past 90 only real callbacks move the bar; a real value of 95 copied in above
                    // also ends the timer here.
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }
    }
    
    class ProgressWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged (WebView view, int newProgress)
        {
            actualProgress = newProgress;
            
            // Below 90, a simulation starts only when none is active; 90 to 99 are drawn directly,
            // and 100 hands off to the handler.
            if (newProgress < 90)
            {
                if (virtualProcess == 0)
                {
                    setProgress();
                }
            }
            else if (newProgress == 100)
            {
                Message message = new Message();
                message.what = 0;
                if (mHandler != null)
                {
                    mHandler.sendMessage(message);
                }
            }
            else
            {
                if (mProgressBar != null)
                {
                    mProgressBar.setProgress(newProgress);
                }
                
            }
        }
    }
    
    class ProgressHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0)
            {
                if (mProgressBar != null)
                {
                    mProgressBar.setVisibility(View.GONE);
                    mProgressBar.setProgress(0);
                }
                // Stopping the timer and resetting to 0 lets the next page load's first progress
                // callback restart the simulation.
                synchronized (ProgressBarImplBlock.this)
                {
                    if (mTimer != null)
                    {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    virtualProcess = 0;
                }
            }
        }
    }
}
