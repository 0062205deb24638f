package app.content2;

import com.allevan.event.activity.content.ContentActivity;

import serializers.LazySerializer;
import serializers.StringSerializer;

public final class ContentViewModelFactory implements function.NoArgFunction {
    @Override
    public final Object invoke() {
        ContentActivity.Companion companion = ContentActivity.Companion;
        // Each call builds a new lazy serializer around the string serializer.
        return new LazySerializer<>(StringSerializer.INSTANCE);
    }
}
