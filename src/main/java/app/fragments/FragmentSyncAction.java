/*
 * On each sync, launches a ContinueButtonVisibilityCoroutine for the fragment through r0_2.k on
 * the scope from s_2.a(fragment). Only after that launch call returns does it forward the synced
 * value to the listener's onUpdate.
 */
package app.fragments;

import androidx.lifecycle.s_2;

import ge.o_2;

import p7.SyncCallback;

import app.event.r0_2;

import elvetix.ElvetixCallback;

public final class FragmentSyncAction implements SyncCallback {
    public final HostFragment fragment;
    public final ElvetixCallback listener;

    public FragmentSyncAction(HostFragment fragment, ElvetixCallback elvetixCallback) {
        this.fragment = fragment;
        listener = elvetixCallback;
    }

    @Override // p7.SyncCallback
    public final void onSync(o_2 value) {
        aw.k_2<Object>[] properties = HostFragment.properties;
        HostFragment fragment = this.fragment;
        r0_2.k(s_2.a(fragment), null, null, new ContinueButtonVisibilityCoroutine(fragment, 0, null), 3);
        listener.onUpdate(value);
    }
}
