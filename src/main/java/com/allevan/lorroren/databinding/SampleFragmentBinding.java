/*
 * Inflates the sample layout, a linear root holding an image and a text, and keeps references to
 * both. inflate checks each child in turn and builds the binding only when both exist; otherwise
 * it throws, naming the missing ID.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.sample_fragment: an image above a text.
 */
public final class SampleFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView sampleImage;
    public final TextView sampleText;

    private SampleFragmentBinding(LinearLayout rootView, ImageView sampleImage, TextView sampleText) {
        this.rootView = rootView;
        this.sampleImage = sampleImage;
        this.sampleText = sampleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SampleFragmentBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.sample_fragment, null, false);
        // id is kept current so the throw below reports whichever lookup failed: sampleImage if
        // that lookup fails, or sampleText if the image was found.
        int id = R.id.sampleImage;
        ImageView sampleImage = ViewBindings.findChildViewById(root, id);
        if (sampleImage != null) {
            id = R.id.sampleText;
            TextView sampleText = ViewBindings.findChildViewById(root, id);
            if (sampleText != null) {
                // The cast requires the layout's root to be a LinearLayout.
                return new SampleFragmentBinding((LinearLayout) root, sampleImage, sampleText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
