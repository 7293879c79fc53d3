/*
 * Keeps a list of activities so they can be finished one at a time or all at once. One instance is
 * created on the first call to getScreenManager and shared after that.
 */
package com.rallatra.smsgroup.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 管理打开的Activity
 */
public class ActivityManagerCommon {

    private static ActivityManagerCommon instance;
    private ArrayList<Activity> activityList = new ArrayList<Activity>();

    public static ActivityManagerCommon getScreenManager() {
        if (instance == null) {
            instance = new ActivityManagerCommon();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭并移除指定的Activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            // Finishes before removing. A null argument does nothing, and an activity that was
            // never pushed is still finished.
            activity.finish();
            activityList.remove(activity);
        }
    }

    /**
     * 关闭除指定类型之外的所有Activity，cls为null时全部关闭
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Removal goes through the iterator, because removing from the list inside the loop would
        // throw ConcurrentModificationException. The class match is exact, so a subclass of cls is
        // closed too.
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (cls == null || !cls.equals(activity.getClass())) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
