/*
 * Holds one shared list of live activities. Every AppBaseActivity adds itself in onCreate and
 * removes itself in onDestroy. finishAllActivity finishes every activity still listed and then
 * empties the list. The single instance is created on the first getActivityManagement call.
 */
package com.belrador.com.huaxin.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that a new login can close them all.
 */
public class ActivityManagement {
    private static ActivityManagement activityManagement;
    private List<Activity> activities = new ArrayList<>();

    public static ActivityManagement getActivityManagement() {
        if (activityManagement == null) {
            activityManagement = new ActivityManagement();
        }
        return activityManagement;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so a removeActivity reached during the loop cannot change the list
        // being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
