/*
 * Dialog click listener that ignores every click: onClick is empty, so the button runs no code.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
    public EmptyClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
