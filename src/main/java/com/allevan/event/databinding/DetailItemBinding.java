/*
 * Holds one schedule item row's day, time, stage and My Schedule toggle views, each found by id
 * under the row's root. inflate builds a new row. bind wraps a row that already exists, such as
 * the one inside a detail page. The constructor does no checks, so a missing id leaves its field
 * null.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.detail_item, a detail page's schedule item row: day, hours, stage and
 * the My Schedule toggle.
 */
public final class DetailItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView detailItemDay;
    public final TextView detailItemTime;
    public final TextView detailItemStage;
    public final Button detailMyScheduleToggle;

    private DetailItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.detailItemDay = rootView.findViewById(R.id.detailItemDay);
        this.detailItemTime = rootView.findViewById(R.id.detailItemTime);
        this.detailItemStage = rootView.findViewById(R.id.detailItemStage);
        this.detailMyScheduleToggle = rootView.findViewById(R.id.detailMyScheduleToggle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DetailItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the row gets layout params from parent but is not added to it.
        // The caller must add getRoot() itself.
        return bind(inflater.inflate(R.layout.detail_item, parent, false));
    }

    public static DetailItemBinding bind(View view) {
        // The view must be the row's LinearLayout root; any other view type throws
        // ClassCastException here.
        return new DetailItemBinding((LinearLayout) view);
    }
}
