/*
 * Fills a text field's context menu each time it is invoked. It adds a DismissAction entry, then
 * the cut, copy, paste, select-all and autofill items whose conditions hold against the
 * TextFieldState at that moment, then DismissAction again. Cut, copy and paste run on the
 * coroutine scope through LaunchAction, while select-all and autofill run directly. Each item is
 * wrapped in a CloseableAction, which closes the menu after the click; for select-all it closes
 * only when SelectAllEnabled returns true.
 */
package ui.selection;

import android.content.Context;
import android.content.res.Resources;
import app.concurrent.CoroutineScopeRef;
import collection.ItemList;
import common.UnitValue;
import contextmenu.MenuScope;
import functions.OneArgFunction;
import menu.ActionMenuItem;
import menu.DismissAction;
import menu.ItemKind;
import menu.MenuItem;
import text.SelectionRange;

public final class ContextMenuProvider implements OneArgFunction {

    public final TextFieldState state;
    public final CoroutineScopeRef scope;
    public final Context context;

    public ContextMenuProvider(TextFieldState state, CoroutineScopeRef scope, Context context) {
        this.state = state;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final Object invoke(Object arg) {
        MenuScope menuScope = (MenuScope) arg;
        ItemList<MenuItem> items = menuScope.items;
        // The same singleton entry is added at the start and at the end, so the list begins and
        // ends with it whatever items are shown.
        DismissAction dismiss = DismissAction.INSTANCE;
        items.add(dismiss);
        TextFieldState textFieldState = state;

        // Cut needs a non-empty selection, focus and a manager.
        boolean canCut = !SelectionRange.isCollapsed(textFieldState.currentValue().selection)
                && textFieldState.isFocused() && textFieldState.manager != null;
        // The actions are built even when the item is not shown; only the add depends on the
        // condition.
        CutAction cutAction = new CutAction(textFieldState, null);
        LaunchAction cutLaunch = new LaunchAction(scope, cutAction);
        Resources resources = context.getResources();
        // The condition is null, so CloseableAction closes the menu as soon as LaunchAction.invoke
        // returns.
        CloseableAction cutItem = new CloseableAction(cutLaunch, null);
        if (canCut) {
            String string = resources.getString(android.R.string.cut);
            items.add(new ActionMenuItem(ItemKind.Cut, string, android.R.attr.actionModeCutDrawable, cutItem));
        }

        // Unlike cut, copy does not require focus, so an unfocused field with a selection still
        // offers Copy.
        boolean canCopy = !SelectionRange.isCollapsed(textFieldState.currentValue().selection)
                && textFieldState.manager != null;
        CopyAction copyAction = new CopyAction(textFieldState, null);
        LaunchAction copyLaunch = new LaunchAction(scope, copyAction);
        Resources copyResources = context.getResources();
        CloseableAction copyItem = new CloseableAction(copyLaunch, null);
        if (canCopy) {
            String string = copyResources.getString(android.R.string.copy);
            items.add(new ActionMenuItem(ItemKind.Copy, string, android.R.attr.actionModeCopyDrawable, copyItem));
        }

        // Paste needs focus, a true pasteAvailable value and a manager; the selection does not
        // matter.
        boolean canPaste = textFieldState.isFocused()
                && ((Boolean) textFieldState.pasteAvailable.getValue()).booleanValue()
                && textFieldState.manager != null;
        PasteAction pasteAction = new PasteAction(textFieldState, null);
        LaunchAction pasteLaunch = new LaunchAction(scope, pasteAction);
        Resources pasteResources = context.getResources();
        CloseableAction pasteItem = new CloseableAction(pasteLaunch, null);
        if (canPaste) {
            String string = pasteResources.getString(android.R.string.paste);
            items.add(new ActionMenuItem(ItemKind.Paste, string, android.R.attr.actionModePasteDrawable, pasteItem));
        }

        // Shown unless the whole text is already selected. With text length 10, only a selection
        // of length 10 hides it.
        boolean canSelectAll = SelectionRange.length(textFieldState.currentValue().selection)
                != textFieldState.currentValue().annotatedText.text.length();
        SelectAllEnabled enabledFunction = new SelectAllEnabled(textFieldState);
        SelectAllAction selectAllAction = new SelectAllAction(textFieldState);
        Resources selectAllResources = context.getResources();
        // Unlike the other items, this one has a condition: after selecting all, the menu closes
        // only if SelectAllEnabled returns true at click time.
        CloseableAction selectAllItem = new CloseableAction(selectAllAction, enabledFunction);
        if (canSelectAll) {
            String string = selectAllResources.getString(android.R.string.selectAll);
            items.add(new ActionMenuItem(ItemKind.SelectAll, string, android.R.attr.actionModeSelectAllDrawable, selectAllItem));
        }

        // Autofill needs focus and a collapsed selection, the opposite selection condition to cut
        // and copy.
        boolean canAutofill = textFieldState.isFocused()
                && SelectionRange.isCollapsed(textFieldState.currentValue().selection);
        AutofillAction autofillAction = new AutofillAction(textFieldState);
        Resources autofillResources = context.getResources();
        CloseableAction autofillItem = new CloseableAction(autofillAction, null);
        if (canAutofill) {
            String string = autofillResources.getString(android.R.string.autofill);
            // Passes 0 as the icon attribute, unlike the other items.
            items.add(new ActionMenuItem(ItemKind.Autofill, string, 0, autofillItem));
        }

        items.add(dismiss);
        return UnitValue.INSTANCE;
    }
}
