/*
 * The kind is fixed at construction, so one instance always takes the same branch, although each
 * call builds its result again.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.ticketing.providers.calrerel.data.CalrerelFetchedTickets;

import kotlinx.serialization.internal.ArrayListSerializer;

import functions.NoArgFunction;

/**
 * Kind 0 gives the default background color; others give a lazy serializer for
 * CalrerelFetchedTickets.Ticket, initializing CalrerelFetchedTickets first.
 */
public final class CalrerelTicketSerializerSupplier implements NoArgFunction {
    public final int kind;

    public CalrerelTicketSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                // defaultColors is called afresh on every invoke rather than cached.
                return ColorScope.Companion.defaultColors().background.normal;
            default:
                CalrerelFetchedTickets.Companion.getClass();
                // The list serializer wraps the ticket's element serializer, so it encodes and
                // decodes a whole list of tickets; a new wrapper is built on each call.
                return new ArrayListSerializer(CalrerelFetchedTickets.Ticket.Companion.serializer());
        }
    }
}
