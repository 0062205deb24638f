/*
 * Returns one of five unrelated values chosen by kind: the computed predicate serializer, null, a
 * new tab item id, an object serializer for the tab bar's back action, or a list serializer for
 * content.
 */
package app.factories2;

import app.flow.FlowValue;
import app.tabs.items.TabItemId;

import com.allevan.core.content.manager.ConcreteContentHistory;
import com.allevan.core.content.manager.Content;
import com.allevan.lorroren.filtering.FilteringPredicate;
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction;

import serializers.ListSerializer;
import serializers.ObjectSerializer;

import java.lang.annotation.Annotation;

import defaults.FlowDefaults;

import functions.NoArgFunction;

public final class NotResultSerializerSupplier implements NoArgFunction {
    public final int kind;

    public NotResultSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading the not-result Companion makes the JVM initialize that class before the
                // serializer is fetched.
                FilteringPredicate.Not.Result.Companion.getClass();
                return FilteringPredicate.FilteringPredicateComputed.Companion.serializer();
            case 1:
                // Reading the flow defaults instance initializes its class, and then this branch
                // returns null, so callers of kind 1 get no value.
                FlowValue flowValue = FlowDefaults.INSTANCE;
                return null;
            case 2:
                // A new id object is built on every call.
                return new TabItemId("item_id");
            case 3:
                // The serializer is given the serial name, the single NavigateBack instance and an
                // empty annotation array.
                return new ObjectSerializer("com.allevan.lorroren.tabBar.viewmodel.TabBarAction.NavigateBack", TabBarAction.NavigateBack.INSTANCE, new Annotation[0]);
            default:
                // Kind 4 and every other value, including negatives, land here; the persisted data
                // class is initialized before the list serializer is built.
                ConcreteContentHistory.PersistedData.Companion.getClass();
                return new ListSerializer(Content.$serializer.INSTANCE);
        }
    }
}
