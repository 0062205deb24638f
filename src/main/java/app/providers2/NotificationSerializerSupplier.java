/*
 * Returns, by kind, the default normal background color, a serializer wrapper for card ad entries,
 * or one for inbox notifications.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.inbox.Notifications;
import com.allevan.lorroren.widgets.initializer.CardAdWidgetParameters;

import serializers.LazySerializer;

import functions.NoArgFunction;

public final class NotificationSerializerSupplier implements NoArgFunction {
    public final int kind;

    public NotificationSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().background.normal;
            case 1:
                CardAdWidgetParameters.Companion.getClass();
                // Reading the parameters Companion first makes the JVM initialize that class
                // before its generated serializer is wrapped.
                return new LazySerializer(CardAdWidgetParameters.Ad.$serializer.INSTANCE);
            default:
                // Kind 2 and every other value land here; the notifications class is initialized
                // before its entry serializer is wrapped.
                Notifications.Companion.getClass();
                return new LazySerializer(Notifications.Notification.$serializer.INSTANCE);
        }
    }
}
