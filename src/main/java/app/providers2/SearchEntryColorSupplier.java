/*
 * Returns, by kind, the default border normal color, a serializer for lists of strings, or a
 * linked-hash-set serializer for content recipe keys.
 */
package app.providers2;

import com.allevan.core.content.manager.State;
import com.allevan.core.content.recipe.ContentRecipeKey;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.search.logic.SearchEntry;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.StringSerializer;

import functions.NoArgFunction;

public final class SearchEntryColorSupplier implements NoArgFunction {
    public final int kind;

    public SearchEntryColorSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().border.normal;
            case 1:
                SearchEntry.Companion.getClass();
                // The search entry Companion is read only so that class gets initialized; the list
                // itself holds plain strings.
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            default:
                State.Applied.Companion.getClass();
                // On decode, repeated recipe keys collapse into one entry and the linked hash set
                // keeps first-seen order; the applied state class is initialized first.
                return new LinkedHashSetSerializer(ContentRecipeKey.Companion.serializer());
        }
    }
}
