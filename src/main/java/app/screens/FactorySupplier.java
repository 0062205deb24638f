/*
 * No-argument factory whose product depends on the shape given to the constructor. Shape 0 builds
 * DragState(0, 0), shape 1 builds an enum serializer for DisplayMode, and any other value resolves
 * the default ColorTheme colors.
 */
package app.screens;

import com.allevan.event.schedule.viewmodel.DisplayMode;
import com.allevan.lorroren.color.ColorTheme;

import app.flow.SerializerFactory;

import functions.NoArgFunction;

import interests.InterestsScreen;

import java.lang.annotation.Annotation;

import reflect.KProperty;

public final class FactorySupplier implements NoArgFunction {

    public final int shape;

    public FactorySupplier(final int shape) {
        this.shape = shape;
    }

    @Override
    public final Object invoke() {
        final int i = this.shape;
        if (i != 0) {
            if (i != 1) {
                final KProperty<Object>[] properties = InterestsScreen.delegatedProperties;
                return ColorTheme.DEFAULT.colors.resolve();
            }
            // The two serial names pair by position with DisplayMode.values(), and neither entry
            // gets annotations.
            return SerializerFactory.createEnumSerializer("com.allevan.event.schedule.viewmodel.DisplayMode", DisplayMode.values(), new String[] { "daily", "monthly" }, new Annotation[][] { null, null });
        }
        else {
            return new DragState(0, 0);
        }
    }
}
