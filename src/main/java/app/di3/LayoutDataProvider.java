/*
 * Lazily supplies one of two values, chosen by the id given at construction. Id 0 yields a
 * serializer for a list of widget-collection cell layout data, and any other id yields the normal
 * accent colour from the default colour scheme.
 */
package app.di3;

import com.allevan.event.performers.PerformersListLayoutData;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ArrayListSerializer;

public final class LayoutDataProvider implements Function0 {

    public final int id;

    public LayoutDataProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                PerformersListLayoutData.Companion companion = PerformersListLayoutData.Companion;
                return new ArrayListSerializer<>(WidgetCollectionCellLayoutData.Companion.serializer());
            // Every id other than 0, including negative ones, lands here.
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().getAccent().getNormal();
        }
    }
}
