/*
 * Finds the reminders screen's title, subtitle and interval radio group once in an inflated
 * reminders_fragment and keeps them as fields. The only way to get a binding is inflate, which
 * inflates without a parent and hands the root to the private constructor.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.reminders_fragment: the reminders screen's title, subtitle and interval radios.
 */
public final class RemindersFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView remindersTitle;
    public final TextView remindersSubtitle;
    public final RadioGroup remindersRadioGroup;

    private RemindersFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.remindersTitle = rootView.findViewById(R.id.remindersTitle);
        this.remindersSubtitle = rootView.findViewById(R.id.remindersSubtitle);
        this.remindersRadioGroup = rootView.findViewById(R.id.remindersRadioGroup);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RemindersFragmentBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's XML layout params are dropped. The root must be a
        // LinearLayout, or the cast below throws.
        View root = inflater.inflate(R.layout.reminders_fragment, null, false);
        return new RemindersFragmentBinding((LinearLayout) root);
    }
}
