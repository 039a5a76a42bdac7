package com.obletec.bplusc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity, and the stack of the app's open activities (kept for every activity once the
 * application has registered the tracker): the current one is the last resumed.
 */
public class CMActivity extends Activity {

	private static final List<Activity> stack = new ArrayList<Activity>();

	private static final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle state) {
			synchronized (stack) {
				// Remove, then add: each activity appears once and moves to the end when it comes
				// back.
				stack.remove(activity);
				stack.add(activity);
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Resuming moves the activity to the end, which makes it the current one.
			onActivityCreated(activity, null);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			synchronized (stack) {
				stack.remove(activity);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}
	};

	/**
	 * Follows the application's activities from now on.
	 */
	public static void register(Application application) {
		synchronized (stack) {
			// Starts empty; activities created before registration are never listed.
			stack.clear();
		}
		application.registerActivityLifecycleCallbacks(tracker);
	}

	/**
	 * @return the last resumed activity that is still open, or null
	 */
	public static Activity getCurrentActivity() {
		synchronized (stack) {
			return stack.isEmpty() ? null : stack.get(stack.size() - 1);
		}
	}

	/**
	 * Finishes every open activity but the first (the main screen).
	 */
	public static void popAllActivityExceptOne() {
		List<Activity> others;
		synchronized (stack) {
			// Copied so that removals made by onActivityDestroyed cannot disturb the loop below.
			others = stack.size() > 1 ? new ArrayList<Activity>(stack.subList(1, stack.size())) : new ArrayList<Activity>();
		}
		for (Activity activity : others) {
			activity.finish();
		}
	}
}
