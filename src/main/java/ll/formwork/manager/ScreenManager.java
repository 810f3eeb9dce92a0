package ll.formwork.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * Keeps the stack of open pages and starts new ones.
 */
public class ScreenManager {

	private static ScreenManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * @param forResult true starts the page for a result, so the caller's onActivityResult gets
	 *            what it sets
	 */
	public void StartPage(Activity from, Intent intent, boolean forResult) {
		if (forResult) {
			from.startActivityForResult(intent, 0);
		} else {
			from.startActivity(intent);
		}
	}

	/**
	 * Closes the current page, the top of the stack.
	 */
	public void goBlackPage() {
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}
}
