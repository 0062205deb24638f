/*
 * Keeps a reference to one HostFragment in a final field.
 */
package app.fragments;

public final class FragmentHolder {
    public final HostFragment fragment;

    public FragmentHolder(HostFragment hostFragment) {
        this.fragment = hostFragment;
    }
}
