/*
 * Inflates R.layout.drare_no_fragment and looks up its list, message view and logout button by id
 * in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.drare_no_fragment, the views DrareNoFragment binds.
 */
public final class DrareNoFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView ticketsList;
    public final TextView messageView;
    public final Button logoutButton;

    private DrareNoFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById gives null for an id the layout lacks, and nothing here checks the result,
        // so these fields can be null.
        this.ticketsList = rootView.findViewById(R.id.ticketsList);
        this.messageView = rootView.findViewById(R.id.messageView);
        this.logoutButton = rootView.findViewById(R.id.logoutButton);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DrareNoFragmentBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment; the layout's root must be a LinearLayout for the cast.
        return new DrareNoFragmentBinding((LinearLayout) inflater.inflate(R.layout.drare_no_fragment, null, false));
    }
}
