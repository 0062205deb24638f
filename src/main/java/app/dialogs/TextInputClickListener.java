/*
 * Dialog click listener that passes the EditText's current text, as a String, to a one-argument
 * callback.
 */
package app.dialogs;

import kotlin.jvm.functions.Function1;

import android.content.DialogInterface;
import android.widget.EditText;

public final class TextInputClickListener implements android.content.DialogInterface.OnClickListener {
    public final EditText input;
    public final Function1 onConfirm;

    public TextInputClickListener(Function1 stringFunction, EditText editText) {
        this.onConfirm = stringFunction;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The text is read at click time, not at construction, so edits made while the dialog is
        // open are included.
        this.onConfirm.invoke(this.input.getText().toString());
    }
}
