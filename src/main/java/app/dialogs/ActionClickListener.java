/*
 * Adapts an optional no-argument function into a dialog button click listener. onClick ignores the
 * dialog and button index, and runs the function only when one was given.
 */
package app.dialogs;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements android.content.DialogInterface.OnClickListener {
    public final Function0 action;

    public ActionClickListener(Function0 noArgFunction) {
        this.action = noArgFunction;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function0 noArgFunction = this.action;
        if (noArgFunction != null) {
            noArgFunction.invoke();
        }
    }
}
