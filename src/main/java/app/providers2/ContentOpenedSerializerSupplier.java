/*
 * Returns, by kind, the default primary pressed color, the serializer for search entry view data,
 * or a linked-hash-set serializer for content recipe info.
 */
package app.providers2;

import com.allevan.core.content.manager.State;
import com.allevan.core.content.recipe.ContentRecipeInfo;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.search.logic.SearchEntry;

import kotlinx.serialization.internal.LinkedHashSetSerializer;

import functions.NoArgFunction;

public final class ContentOpenedSerializerSupplier implements NoArgFunction {
    public final int kind;

    public ContentOpenedSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().primary.pressed;
            case 1:
                // Reading the search entry Companion makes the JVM initialize that class before
                // the view data serializer is fetched.
                SearchEntry.Companion.getClass();
                return SearchEntry.ViewData.Companion.serializer();
            default:
                State.Opened.Companion.getClass();
                // On decode the linked hash set keeps first-seen order and merges equal recipe
                // infos into one entry; the opened state class is initialized first.
                return new LinkedHashSetSerializer(ContentRecipeInfo.Companion.serializer());
        }
    }
}
