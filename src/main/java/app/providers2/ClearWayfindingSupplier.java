/*
 * Returns a value chosen by kind: kind 0 the default primary focused color, kind 1 an object
 * serializer for the clear-wayfinding action, and any other kind the default color palette.
 */
package app.providers2;

import app.tabbar.screen.TabBarFragment;

import com.allevan.lorroren.color.ColorPalette;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.zendabex.map.viewmodel.ZendaBexAction;

import serializers.ObjectSerializer;

import java.lang.annotation.Annotation;

import reflection.PropertyRef;

import functions.NoArgFunction;

public final class ClearWayfindingSupplier implements NoArgFunction {
    public final int kind;

    public ClearWayfindingSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().primary.focused;
            case 1:
                // The serializer is given the serial name, the single ClearWayfinding instance and
                // an empty annotation array.
                return new ObjectSerializer("com.allevan.zendabex.map.viewmodel.ZendaBexAction.ClearWayfinding", ZendaBexAction.ClearWayfinding.INSTANCE, new Annotation[0]);
            default:
                // Reading the tab bar fragment's static properties array makes the JVM initialize
                // that fragment class before the default palette is made.
                PropertyRef<Object>[] tabBarProperties = TabBarFragment.properties;
                return ColorPalette.Companion.defaultPalette();
        }
    }
}
