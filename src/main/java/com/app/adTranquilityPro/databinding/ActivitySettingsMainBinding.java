/*
 * Wraps the settings screen's root view with no child lookups: inflate builds the layout detached
 * from any parent, and bind stores whatever root it receives.
 */
package com.app.adTranquilityPro.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.AdTranquilityPro.R;

public final class ActivitySettingsMainBinding implements ViewBinding {
    public final View rootView;

    public ActivitySettingsMainBinding(View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivitySettingsMainBinding bind(@NonNull View rootView) {
        // The only check is for a null root, which throws NullPointerException with the message
        // rootView; no cast is made, so a root of any View type is accepted.
        if (rootView != null) {
            return new ActivitySettingsMainBinding(rootView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ActivitySettingsMainBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_settings_main, null, false));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
