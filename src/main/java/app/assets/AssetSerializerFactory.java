/*
 * Supplies, when invoked, a kotlinx.serialization serializer for a list of Asset values, built by
 * wrapping the Asset element serializer in an ArrayListSerializer.
 */
package app.assets;

import com.allevan.core.asset.recipe.Asset;
import com.allevan.core.asset.recipe.AssetsConfiguration;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ArrayListSerializer;

public final class AssetSerializerFactory implements Function0 {

    @Override
    public final Object invoke() {
        AssetsConfiguration.Companion companion = AssetsConfiguration.Companion;
        return new ArrayListSerializer<>(Asset.Companion.serializer());
    }
}
