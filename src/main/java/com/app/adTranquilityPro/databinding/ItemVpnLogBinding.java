/*
 * Binds one row of the VPN log list: a ConstraintLayout root holding a message text view. inflate
 * creates the row with no parent, and bind looks up the text view, so each bind call returns a new
 * binding instance for the view it is given.
 */
package com.app.adTranquilityPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.AdTranquilityPro.R;

public final class ItemVpnLogBinding implements ViewBinding {
    public final TextView messageTextView;
    public final ConstraintLayout rootView;

    public ItemVpnLogBinding(ConstraintLayout rootView, TextView messageTextView) {
        this.rootView = rootView;
        this.messageTextView = messageTextView;
    }

    @NonNull
    public static ItemVpnLogBinding bind(@NonNull View rootView) {
        int id = R.id.messageTextView;
        TextView messageTextView = ViewBindings.findChildViewById(rootView, R.id.messageTextView);
        // A missing message view throws NullPointerException with the resource name of
        // messageTextView in its message.
        if (messageTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemVpnLogBinding((ConstraintLayout) rootView, messageTextView);
    }

    @NonNull
    public static ItemVpnLogBinding inflate(@NonNull LayoutInflater inflater) {
        // The row is inflated unattached, so the caller decides where to add it.
        return bind(inflater.inflate(R.layout.item_vpn_log, null, false));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
