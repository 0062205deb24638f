/*
 * No-argument supplier whose offset decides how the stored button object is read. Offset 0 takes
 * the function held by a State2 and wraps it in an IntervalContent. Offset 1 builds a
 * SettingsPanelConfig for a location settings dialog. Any other value maps a DataSource's value
 * through DataMapper. Each branch casts button, so the constructor must get the matching type or
 * invoke throws ClassCastException.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;

import data.DataMapper;
import data.DataSource;

import flow.State;
import app.flow.State2;

import functions.NoArgFunction;
import functions.OneArgFunction;

import kotlin.Unit;

import localization.LocalizationHelper;
import localization.LocalizationService;

import location.service.ConcreteLocationService;

import permissions.SettingsPanelConfig;

public final class IntentSupplier implements NoArgFunction {

    public final int offset;
    public final Object button;

    public IntentSupplier(final Object button, final int offset) {
        this.offset = offset;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        final int offset = this.offset;
        final Object button = this.button;
        if (offset != 0) {
            if (offset != 1) {
                return DataMapper.map(((DataSource) button).value);
            }
            final ConcreteLocationService concreteLocationService = (ConcreteLocationService) button;
            final LocalizationService g = concreteLocationService.localizationService;
            // The title and message come from location keys, while the two button labels reuse the
            // generic permission dialog keys.
            final String b = LocalizationHelper.localize(g, "location.settings_dialog.default_title");
            final String b2 = LocalizationHelper.localize(g, "location.settings_dialog.default_message");
            final String b3 = LocalizationHelper.localize(g, "permissions.settings_dialog.positive_button");
            final String b4 = LocalizationHelper.localize(g, "permissions.settings_dialog.negative_button");
            // Opens the system settings page of this app
            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Without this package URI the APPLICATION_DETAILS_SETTINGS action names no app to
            // show.
            intent.setData(Uri.parse("package:" + concreteLocationService.context.getPackageName()));
            final Unit unit = Unit.INSTANCE;
            return new SettingsPanelConfig(b, b2, b3, b4, intent);
        }
        else {
            final State state = (State2) button;
            return new IntervalContent((OneArgFunction) state.getValue());
        }
    }
}
