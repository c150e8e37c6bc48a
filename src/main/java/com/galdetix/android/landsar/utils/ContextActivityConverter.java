package com.galdetix.android.landsar.utils;

import android.app.Activity;
import android.content.Context;

public class ContextActivityConverter {
    // Used to convert between an Activity and an Android Context.

    public static Activity castToActivity(Context con){
        // Throws ClassCastException when con is not an Activity. A null con is returned as null.
        return (Activity) con;
    }

    public static Context castToContext(Activity act){
        return act;
    }
}
