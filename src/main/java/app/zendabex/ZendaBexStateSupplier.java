package app.zendabex;

import serialization.SerializableFormat;
import com.google.android.gms.internal.measurement.kn_2;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.NoArgFunction;

public final class ZendaBexStateSupplier implements NoArgFunction {

    public final ZendaBexFragment fragment;

    public ZendaBexStateSupplier(ZendaBexFragment fragment) {
        this.fragment = fragment;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
        ZendaBexFragment zendaBexFragment = this.fragment;
        // The data comes first and the state second. A null mapsState becomes new
        // ZendaBexState(0), so the second element is never null.
        SerializableFormat data = zendaBexFragment.getData2();
        ZendaBexState state = zendaBexFragment.mapsState;
        return kn_2.h(new SerializableFormat[]{data, state == null ? new ZendaBexState(0) : state});
    }
}
