package com.galrizo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The single registry of open screens; BaseActivity adds each one when created and removes it when
 * it closes.
 */
public class ActivityUtil {
    private static final ActivityUtil INSTANCE = new ActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
