/*
 * Binds the VPN log screen, a ConstraintLayout root with a button and a RecyclerView. inflate
 * creates the view tree with no parent and calls bind, which requires both children and throws
 * NullPointerException naming the first one missing.
 */
package com.app.adTranquilityPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.AdTranquilityPro.R;

public final class ActivityVpnLogBinding implements ViewBinding {
    public final Button configLogButton;
    public final RecyclerView logRecyclerView;
    public final ConstraintLayout rootView;

    public ActivityVpnLogBinding(ConstraintLayout rootView, Button configLogButton, RecyclerView logRecyclerView) {
        this.rootView = rootView;
        this.configLogButton = configLogButton;
        this.logRecyclerView = logRecyclerView;
    }

    @NonNull
    public static ActivityVpnLogBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order with the button first, and id tracks the view being
        // searched, so a layout lacking both views reports configLogButton and never checks the
        // list.
        int id = R.id.configLogButton;
        Button configLogButton = ViewBindings.findChildViewById(rootView, R.id.configLogButton);
        if (configLogButton != null) {
            id = R.id.logRecyclerView;
            RecyclerView logRecyclerView = ViewBindings.findChildViewById(rootView, R.id.logRecyclerView);
            if (logRecyclerView != null) {
                // The root cast expects a ConstraintLayout, and any other root type throws
                // ClassCastException.
                return new ActivityVpnLogBinding((ConstraintLayout) rootView, configLogButton, logRecyclerView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityVpnLogBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_vpn_log, null, false));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
