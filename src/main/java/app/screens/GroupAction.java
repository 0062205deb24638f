/*
 * Binding callback that renders one item of an ItemProvider. invoke casts its first argument to a
 * Composer and calls item with the stored editor index and panel; the second argument is not read.
 */
package app.screens;

import flow.ChangedFlags;
import androidx.compose.runtime.Composer;

import functions.BindingFactory;

import kotlin.Unit;

public final class GroupAction implements BindingFactory {

    public final ItemProvider screen;
    public final int editor;
    public final Object panel;

    public GroupAction(
            final ItemProvider screen,
            final int editor,
            final Object panel,
            final int flags) {
        this.screen = screen;
        this.editor = editor;
        this.panel = panel;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composerHost = (Composer) o;
        // The changed flags are always update(1), whatever value o2 holds.
        this.screen.item(this.editor, this.panel, composerHost, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
