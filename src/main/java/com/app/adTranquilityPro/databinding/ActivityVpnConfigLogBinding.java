/*
 * Binds the VPN configuration log layout, whose LinearLayout root must hold a RecyclerView and a
 * Toolbar. inflate builds the tree detached from any parent and passes it to bind, which looks up
 * both children in turn and fails on the first one that is absent.
 */
package com.app.adTranquilityPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.AdTranquilityPro.R;

public final class ActivityVpnConfigLogBinding implements ViewBinding {
    public final RecyclerView logRecyclerView;
    public final Toolbar toolbar;
    public final LinearLayout rootView;

    public ActivityVpnConfigLogBinding(LinearLayout rootView, RecyclerView logRecyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.logRecyclerView = logRecyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityVpnConfigLogBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a lookup fails the message names that view: if
        // the RecyclerView is found but the toolbar is absent, id holds R.id.toolbar at the throw.
        int id = R.id.logRecyclerView;
        RecyclerView logRecyclerView = ViewBindings.findChildViewById(rootView, R.id.logRecyclerView);
        if (logRecyclerView != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar != null) {
                return new ActivityVpnConfigLogBinding((LinearLayout) rootView, logRecyclerView, toolbar);
            }
        }
        // Reached only when a lookup returned null; a wrong root type fails at the cast instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityVpnConfigLogBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_vpn_config_log, null, false));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
