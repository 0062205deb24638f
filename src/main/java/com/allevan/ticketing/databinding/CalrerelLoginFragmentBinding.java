/*
 * Inflates the login layout and keeps its root and three child views as fields, so the fragment
 * reaches them without further lookups. Instances come only from inflate.
 */
package com.allevan.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.calrerel_login_fragment, the views CalrerelLoginFragment binds.
 */
public final class CalrerelLoginFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvMessage;
    public final EditText tieEmail;
    public final Button btnSend;

    private CalrerelLoginFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.tvMessage = rootView.findViewById(R.id.tvMessage);
        this.tieEmail = rootView.findViewById(R.id.tieEmail);
        this.btnSend = rootView.findViewById(R.id.btnSend);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CalrerelLoginFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the root gets the parent's layout params. It is added
        // afterwards when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.calrerel_login_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root must be a LinearLayout, or this cast throws.
        return new CalrerelLoginFragmentBinding((LinearLayout) root);
    }
}
