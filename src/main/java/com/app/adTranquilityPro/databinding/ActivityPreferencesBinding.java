/*
 * Binds the preferences screen layout, whose root must be a ScrollView. inflate builds the view
 * tree without a parent and passes it to bind, which finds the single required text view and wraps
 * it together with the root.
 */
package com.app.adTranquilityPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.AdTranquilityPro.R;

public final class ActivityPreferencesBinding implements ViewBinding {
    public final TextView textView;
    public final ScrollView rootView;

    public ActivityPreferencesBinding(ScrollView rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public static ActivityPreferencesBinding bind(@NonNull View rootView) {
        int id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
        // A missing view throws NullPointerException whose message carries the resource name of
        // the ID, not its number.
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the layout root is not a ScrollView.
        return new ActivityPreferencesBinding((ScrollView) rootView, textView);
    }

    @NonNull
    public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_preferences, null, false));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
