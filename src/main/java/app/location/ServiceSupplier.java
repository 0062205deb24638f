/*
 * Supplies a value chosen by kind: kind 0 an enum serializer for the restricted-area status, kind
 * 1 a new directions service, and any other kind a new compose helper.
 */
package app.location;

import app.flow.SerializerFactory;

import com.allevan.core.services.iplocation.RestrictedArea;
import com.quadarix.core.MPDirectionsService;

import java.lang.annotation.Annotation;

import fenralia.ComposeHelper;

import functions.NoArgFunction;

public final class ServiceSupplier implements NoArgFunction {
    public final int kind;

    public ServiceSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Passes two serial names and two null annotation slots alongside the constants
                // from values().
                return SerializerFactory.annotatedEnumSerializer("com.allevan.core.services.iplocation.RestrictedArea", RestrictedArea.values(), new String[]{"inRestrictedArea", "outsideRestrictedArea"}, new Annotation[][]{null, null});
            case 1:
                // A new instance is built on every call, so two calls never return the same
                // object.
                return new MPDirectionsService();
            default:
                return new ComposeHelper();
        }
    }
}
