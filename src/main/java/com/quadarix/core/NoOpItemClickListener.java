package com.quadarix.core;

import android.view.View;
import android.widget.AdapterView;

/**
 * Ignores taps on a list (the hidden floor selector must not change the floor).
 */
final class NoOpItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
