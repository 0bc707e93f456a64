/*
 * Keeps an app-wide, last-in-first-out record of activities that callers push, so other code can
 * find the newest live one or finish activities by class or all at once. One lazily created
 * instance holds the shared stack, and the stack itself is created on the first push. Until then
 * every lookup and finish call does nothing, and getTopActivity returns null.
 */
package com.melvilor.english.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack
{

    private static ActivityStack instance;
    private Stack<Activity>      activities;

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Appends to the end, so the most recently pushed activity is treated as the top. The same
     * activity can be pushed more than once.
     */
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {

        if (activities == null) {
            return;
        }
        // The activity is dropped from the record before finishing, and it is only finished if it
        // is not already finishing or destroyed.
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void finishActivitiesOfClass(Class<?> cls) {
        if (activities != null) {
            // Walks backwards so that removing index i does not shift the entries that are still
            // to be checked. Subclasses of cls match as well.
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (isActivityOfClass(activities.get(i), cls)) {
                    activities.get(i)
                              .finish();
                    activities.remove(i);
                }
            }
        }
    }

    public Activity getTopActivity() {
        if (activities != null && !activities.isEmpty()) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity element = this.activities.elementAt(i);
                // Finishing entries are skipped. For example, in [A, B(finishing)] the scan passes
                // over B and returns A.
                if (element != null && !element.isFinishing()) {
                    return element;
                }
            }
        }
        return null;
    }

    public void finishAllActivities() {
        if (activities != null) {
            int len = activities.size();
            // Every non-null entry is finished first, and the whole record is cleared afterwards.
            for (int i = 0; i < len; i++) {
                if (activities.get(i) != null) {
                    activities.get(i)
                              .finish();
                }
            }
            activities.clear();
        }
    }

    public boolean isActivityOfClass(Activity activity,
                                     Class<?> cls) {
        // A null activity or null class gives false rather than an exception.
        return !(activity == null ||
                cls == null ||
                cls.getName() == null) &&
                cls.isAssignableFrom(activity.getClass());
    }
}
