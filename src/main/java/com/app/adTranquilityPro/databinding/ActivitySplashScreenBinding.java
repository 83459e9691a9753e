/*
 * Wraps the splash screen layout, whose root must be a RelativeLayout. inflate creates the view
 * tree without attaching it to a parent and hands it to bind, which keeps only the root.
 */
package com.app.adTranquilityPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.AdTranquilityPro.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public ActivitySplashScreenBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException naming rootView, and a non-null root of another
        // type throws ClassCastException at the cast.
        if (rootView != null) {
            return new ActivitySplashScreenBinding((RelativeLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_splash_screen, null, false));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
