/*
 * No-argument action that takes the tab's TabBarAction.TabSelected from getOnClickAction and
 * passes it to onSelected. The callback therefore receives the action object rather than the tab
 * itself.
 */
package app.tabbar.screen;

import com.allevan.lorroren.tabBar.viewmodel.TabBarAction;
import com.allevan.lorroren.tabBar.viewmodel.TabItemState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabSelectedAction implements Function0 {
    public final Function1 onSelected;
    public final TabItemState tab;

    public TabSelectedAction(Function1 oneArgFunction, TabItemState tabItemState) {
        this.onSelected = oneArgFunction;
        this.tab = tabItemState;
    }

    @Override
    public final Object invoke() {
        Function1 function;
        TabBarAction.TabSelected action = this.tab.getOnClickAction();
        function = this.onSelected;
        function.invoke(action);
        return Unit.INSTANCE;
    }
}
