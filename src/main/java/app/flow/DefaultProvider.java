/*
 * No-argument provider whose kind selects the result: 0 fails, 1 builds an iz.e_2 over the
 * DisplayableTag serializer, 2 returns gp.e_2.W0(), 3 returns the ServicesConfiguration.Start
 * serializer, and any other kind reads a value from the ColorScope companion.
 */
package app.flow;

import com.allevan.core.services.manager.ServicesConfiguration;
import com.allevan.event.details.initializer.ActivityDetailLayoutData;
import com.allevan.lorroren.tags.DisplayableTag;
import com.allevan.lorroren.color.ColorScope;

public final class DefaultProvider implements tv.a_2 {
    public final int kind;

    public DefaultProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Kind 0 must never be invoked: the message is reported through d0_2.b and ev.h_2
                // is thrown.
                d0_2.b("Unexpected call to default provider");
                throw new ev.h_2();
            }
            case 1: {
                ActivityDetailLayoutData.Companion companion = ActivityDetailLayoutData.Companion;
                return new iz.e_2<>(DisplayableTag.$serializer.INSTANCE);
            }
            case 2:
                return gp.e_2.W0();
            case 3: {
                ServicesConfiguration.Settings.Companion companion = ServicesConfiguration.Settings.Companion;
                return ServicesConfiguration.Start.Companion.serializer();
            }
            default:
                return ColorScope.Companion.a().e.a;
        }
    }
}
