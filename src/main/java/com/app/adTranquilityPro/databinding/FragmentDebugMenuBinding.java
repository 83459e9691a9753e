/*
 * Binds the debug menu fragment layout to typed fields. inflate creates the tree without a parent
 * and passes it to bind, which checks eight child IDs in a fixed order, keeps five of the found
 * views with the LinearLayout root, and throws NullPointerException naming the first ID not found.
 * Callers reach the views through the public fields and getRoot.
 */
package com.app.adTranquilityPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.AdTranquilityPro.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class FragmentDebugMenuBinding implements ViewBinding {
    /**
     * These fields hold views found in bind; the three radio groups that bind also checks have no
     * fields here.
     */
    public final MaterialCardView preferencesView;
    public final EditText timeEditText;
    public final MaterialToolbar toolbar;
    public final MaterialCardView vpnLogView;
    public final LinearLayout vpnOffView;
    public final LinearLayout rootView;

    public FragmentDebugMenuBinding(LinearLayout rootView, MaterialCardView preferencesView, EditText timeEditText, MaterialToolbar toolbar, MaterialCardView vpnLogView, LinearLayout vpnOffView) {
        this.rootView = rootView;
        this.preferencesView = preferencesView;
        this.timeEditText = timeEditText;
        this.toolbar = toolbar;
        this.vpnLogView = vpnLogView;
        this.vpnOffView = vpnOffView;
    }

    @NonNull
    public static FragmentDebugMenuBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so at the throw it names the view that failed;
        // for example, if only vpnOffView is missing, the seven earlier lookups succeed and the
        // message names vpnOffView.
        int id = R.id.preferencesView;
        MaterialCardView preferencesView = ViewBindings.findChildViewById(rootView, R.id.preferencesView);
        if (preferencesView != null) {
            // Each of the three RadioGroup lookups must succeed for bind to return, though the
            // groups found go no further than this method.
            id = R.id.pushSettingsView;
            RadioGroup pushSettingsView = ViewBindings.findChildViewById(rootView, R.id.pushSettingsView);
            if (pushSettingsView != null) {
                id = R.id.pushSettingsViewSecondGroup;
                RadioGroup pushSettingsViewSecondGroup = ViewBindings.findChildViewById(rootView, R.id.pushSettingsViewSecondGroup);
                if (pushSettingsViewSecondGroup != null) {
                    id = R.id.pushSettingsViewThirdGroup;
                    RadioGroup pushSettingsViewThirdGroup = ViewBindings.findChildViewById(rootView, R.id.pushSettingsViewThirdGroup);
                    if (pushSettingsViewThirdGroup != null) {
                        id = R.id.timeEditText;
                        EditText timeEditText = ViewBindings.findChildViewById(rootView, R.id.timeEditText);
                        if (timeEditText != null) {
                            id = R.id.toolbar;
                            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbar != null) {
                                id = R.id.vpnLogView;
                                MaterialCardView vpnLogView = ViewBindings.findChildViewById(rootView, R.id.vpnLogView);
                                if (vpnLogView != null) {
                                    id = R.id.vpnOffView;
                                    LinearLayout vpnOffView = ViewBindings.findChildViewById(rootView, R.id.vpnOffView);
                                    if (vpnOffView != null) {
                                        // This is the only normal exit, and the root cast throws
                                        // ClassCastException if the layout root is not a
                                        // LinearLayout.
                                        return new FragmentDebugMenuBinding((LinearLayout) rootView, preferencesView, timeEditText, toolbar, vpnLogView, vpnOffView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here, where getResourceName turns the stored ID
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attach set to false leaves the view unattached, and the
        // layout params of its root are not resolved against any parent.
        return bind(inflater.inflate(R.layout.fragment_debug_menu, null, false));
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
