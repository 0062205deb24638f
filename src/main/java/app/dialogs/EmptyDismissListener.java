/*
 * Dialog dismiss listener that ignores every dismissal: onDismiss is empty, so closing runs no
 * code.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class EmptyDismissListener implements android.content.DialogInterface.OnDismissListener {
    public EmptyDismissListener() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
