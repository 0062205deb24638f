/*
 * Supplies, on each call, a new kotlinx serializer for lists of strings built from the shared
 * string serializer, after first reading the ContentActivity companion.
 */
package app.content2;

import com.allevan.event.activity.content.ContentActivity;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class ContentViewModelFactory implements functions.NoArgFunction {
    @Override
    public final Object invoke() {
        ContentActivity.Companion companion = ContentActivity.Companion;
        return new ArrayListSerializer<>(StringSerializer.INSTANCE);
    }
}
