/*
 * Inflates the loading_view layout for the host activity and returns a LoadingViewBinding built
 * from the root and the branded icon. Before building it, the code checks that the branded icon,
 * the left guideline, the progress bar and the right guideline are all present as children. If any
 * of them is absent, it throws a NullPointerException that names the resource ID that was not
 * found.
 */
package app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.allevan.floridasupercon.R;

import databinding.LoadingViewBinding;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function0;

public final class LoadingViewBinder implements Function0<Object> {
    public final MainActivityBase host;

    public LoadingViewBinder(MainActivityBase host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        MainActivityBase activity = this.host;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with no parent and false leaves the view unattached, so the caller decides
        // where it goes.
        View view = inflater.inflate(R.layout.loading_view, null, false);
        // missingId is set to each ID just before its lookup, so it always holds the first absent
        // view when control falls through to the throw. For example, if the icon and the left
        // guideline exist but the progress bar does not, the exception names progress_bar.
        int missingId = R.id.branded_icon;
        ImageView brandedIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.branded_icon);
        if (brandedIcon != null) {
            missingId = R.id.left_guideline;
            Guideline leftGuideline = (Guideline) ViewBindings.findChildViewById(view, R.id.left_guideline);
            if (leftGuideline != null) {
                missingId = R.id.progress_bar;
                ProgressBar pb = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (pb != null) {
                    missingId = R.id.right_guideline;
                    Guideline rg = (Guideline) ViewBindings.findChildViewById(view, R.id.right_guideline);
                    if (rg != null) {
                        // The root cast assumes that the layout's top element is a
                        // ConstraintLayout; any other root type would throw a ClassCastException
                        // here.
                        ConstraintLayout root = (ConstraintLayout) view;
                        LoadingViewBinding binding = new LoadingViewBinding(root, brandedIcon);
                        return binding;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
