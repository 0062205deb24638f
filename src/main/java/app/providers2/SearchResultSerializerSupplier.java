/*
 * Kind 0 returns the default normal background color; any other kind returns a serializer for a
 * list of search results, after the search state class is initialized.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;

import kotlinx.serialization.internal.ArrayListSerializer;

import functions.NoArgFunction;

public final class SearchResultSerializerSupplier implements NoArgFunction {
    public final int kind;

    public SearchResultSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().background.normal;
            default:
                ZendaBexState.SearchState.Companion.getClass();
                // A new list serializer is built around the result's element serializer on each
                // call.
                return new ArrayListSerializer(ZendaBexState.SearchState.SearchResult.Companion.serializer());
        }
    }
}
