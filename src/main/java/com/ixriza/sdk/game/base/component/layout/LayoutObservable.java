package com.ixriza.sdk.game.base.component.layout;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout monitoring of the object。
 * Main use of this object is to monitoring a layout object created after the is finish, so you can get an object currently used in the various attributes。
 *
 */
public class LayoutObservable {
    /**
     * -1 turns off the count limit, so isOver never becomes true.
     */
    public static int LATOUT_LISTEN_NO_LIMIT = -1;
    
    private OnLyoutListener mListener;
    private View mView;
    private ILayoutSubscriber mSubscriber;
    private boolean mIsListening;
    private int mCount;
    private int mTime;


    public LayoutObservable() {
        init();
    }

    private void init() {
        clear();
    }
    
    /**
     * Does nothing while already listening. A null view reports onError.
     */
    private void start() {
    	if (mIsListening) {
			return;
		}
    	
    	if (mView == null) {
    		error(new Exception("View can not be null"));
    		return;
    	}
    	
    	mIsListening = true;
    	onStart();
    	int [] location = new int[2];
    	mView.getLocationOnScreen(location);
    	// A view already at a positive screen x is treated as laid out. The count is forced to 1,
    	// so it gets exactly one onCall and then finishes without waiting for a layout pass.
    	if(location[0] > 0){
    	    mCount = 1;
    		call();
    		return;
    	}
    	    
    	mListener = new OnLyoutListener();
    	mView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }
    
    private void finish() {
    	// Release runs before the callback, so the subscriber receives nothing further. mView is
    	// cleared, so listen must be called again before reuse.
    	release();
    	onFinish();
    	mSubscriber = null;
    }
    
    private void error(Throwable e) {
    	release();
    	onError(e);
    	mSubscriber = null;
    }
    
    private void release() {
    	removeListener();
    	clear();
    	mView = null;
    }
    
    

    /**
     * The count is reset to 0 as well, so setCount must be called again before a later subscribe.
     */
    private void clear() {
    	mListener = null;
    	mCount = 0;
    	mTime = 0;
    	mIsListening = false;
    }
    
    @SuppressWarnings("deprecation")
	private void removeListener() {
    	if (mView == null) {
			return;
		}
    	
    	// removeOnGlobalLayoutListener exists from API 16; older releases only have the earlier
    	// name.
    	if (Build.VERSION.SDK_INT >= 16) {
    		mView.getViewTreeObserver().removeOnGlobalLayoutListener(mListener); 
		} else {
			mView.getViewTreeObserver().removeGlobalOnLayoutListener(mListener);
		}    	
    }
    
    private synchronized void call()  {
    	if (isOver()) {
			finish();
			return;
		}
    	
    	try {
			onCall();
		} catch (Exception e) {
			// error clears the state and drops the subscriber, so the finish that follows delivers
			// no onFinish.
			error(e);
		}
    	
    	mTime++;
    	
    	// With a count of 2, onCall runs for times 0 and 1, then finish fires after the second
    	// pass.
    	if (isOver()) {
			finish();
			return;
		}
    }
    
    private boolean isOver(){
    	return mCount != LATOUT_LISTEN_NO_LIMIT && mTime >= mCount;
    }
    
    private void onStart() {
		if (mSubscriber != null) {
			mSubscriber.onStart();
		}
	}
    
    private void onCall() {
    	if (mSubscriber != null) {
			mSubscriber.onCall(mTime);
		}
    }
    
    private void onFinish() {
    	if (mSubscriber != null) {
			mSubscriber.onFinish();
		}
    }
    
    private void onError(Throwable e) {
    	if (mSubscriber != null) {
			mSubscriber.onError(e);
		}
    }

    
    /**
     * sets the listening on view
     * @param view
     * @return
     */
    public LayoutObservable listen(View view) {
    	mView = view;
        return this;
    }

    /**
     * sets the listening subscriber
     * @param observer
     * @return
     */
    public LayoutObservable setSubscriber(ILayoutSubscriber observer) {
    	mSubscriber = observer;
        return this;
    }

    /**
     * setCount method can be set to monitor the number of times;
     * LATOUT_LISTEN_NO_LIMIT keeps listening without limit.
     * This method needs to be called before the subscribe() method
     * @param count
     * @return
     */
    public LayoutObservable setCount(int count) {
    	mCount = count;
        return this;
    }
    
    /**
     * <span> Must be invoked after the all method settings are set, </ span> <br />
     * to subscribe to layout monitoring
     * @param observer
     */
    public void subscribe(ILayoutSubscriber observer){
    	setSubscriber(observer);
    	start();
    }

    /**
     * Subscribe only once
     * @param subscriber
     */
    public void firstSubscribe(LayoutSubscriber subscriber){
        setCount(1);
        subscribe(subscriber);
    }
    
    private class OnLyoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		@Override
		public void onGlobalLayout() {
			call();
		}
	}
}
