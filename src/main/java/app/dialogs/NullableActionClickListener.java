/*
 * Wraps an optional no-argument function as a dialog click listener; the dialog and button index
 * passed to onClick never affect what happens.
 */
package app.dialogs;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class NullableActionClickListener implements android.content.DialogInterface.OnClickListener {
    public final Function0 action;

    public NullableActionClickListener(Function0 noArgFunction) {
        this.action = noArgFunction;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function0 noArgFunction = this.action;
        // A listener built with a null action treats the click as a no-op instead of throwing.
        if (noArgFunction != null) {
            noArgFunction.invoke();
        }
    }
}
