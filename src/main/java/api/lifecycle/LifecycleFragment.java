/*
 * Hosts named LifecycleCallback objects inside an i5.n_2 subclass and keeps them in a
 * CallbackRegistry. Z, f0, h0 and i0 each set Y and store a state number in the registry. They
 * then call onResume, onPause, onStart or onStop on every registered callback. U forwards its
 * arguments to each callback's onActivityResult, and W and g0 restore and save the registry
 * through a Bundle.
 */
package api.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class LifecycleFragment extends i5.n_2 implements LifecycleHost {
    public final CallbackRegistry registry = new CallbackRegistry();

    public static final WeakHashMap instances = new WeakHashMap();

    public LifecycleFragment() {
    }

    @Override
    public final void addCallback(String str, LifecycleCallback lifecycleCallback) {
        registry.add(str, lifecycleCallback);
    }

    @Override
    public final void D(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr){
        super.D(str, fileDescriptor, printWriter, strArr);
        Iterator i = registry.callbacks.values().iterator();
        while(i.hasNext()) ((LifecycleCallback) i.next()).getClass();
    }

    @Override
    public final LifecycleCallback getCallback(Class cls, String str) {
        // cls.cast returns null for a missing entry and throws ClassCastException when the stored
        // callback is not a cls.
        return (LifecycleCallback) cls.cast(registry.callbacks.get(str));
    }

    @Override
    public final void U(int i, int j, Intent intent) {
        // The superclass runs first, then every callback receives the same request code, result
        // code and intent.
        super.U(i, j, intent);
        Iterator i2 = registry.callbacks.values().iterator();
        while(i2.hasNext()) ((LifecycleCallback) i2.next()).onActivityResult(i, j, intent);
    }

    @Override
    public final void W(Bundle bundle) {
        super.W(bundle);
        // The registry is restored only after the superclass has processed the Bundle.
        registry.restore(bundle);
    }

    @Override
    public final void Z() {
        Y = true;
        CallbackRegistry registry = this.registry;
        // The state is stored before the callbacks run, so a callback that reads the registry
        // during dispatch already sees the new value; the other hooks keep the same order.
        registry.state = 5;
        Iterator i = registry.callbacks.values().iterator();
        while(i.hasNext()) ((LifecycleCallback) i.next()).onResume();
    }

    @Override
    public final void f0() {
        Y = true;
        CallbackRegistry registry = this.registry;
        registry.state = 3;
        Iterator i = registry.callbacks.values().iterator();
        while(i.hasNext()) ((LifecycleCallback) i.next()).onPause();
    }

    @Override
    public final void g0(Bundle bundle) {
        // Only the registry's contents are written to the Bundle here.
        registry.save(bundle);
    }

    @Override
    public final void h0() {
        Y = true;
        CallbackRegistry registry = this.registry;
        registry.state = 2;
        Iterator i = registry.callbacks.values().iterator();
        while(i.hasNext()) ((LifecycleCallback) i.next()).onStart();
    }

    @Override
    public final void i0() {
        Y = true;
        CallbackRegistry registry = this.registry;
        registry.state = 4;
        Iterator i = registry.callbacks.values().iterator();
        while(i.hasNext()) ((LifecycleCallback) i.next()).onStop();
    }
}
