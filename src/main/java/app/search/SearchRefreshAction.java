/*
 * When invoked, opens the feature named by the search's tap route link through the fragment's
 * route navigator, passing the fragment itself as the host, and returns Unit.
 */
package app.search;

import com.allevan.lorroren.lists.Search;

import kotlin.Unit;

import app.dialogs.RouteNavigator;

import functions.NoArgFunction;

public final class SearchRefreshAction implements NoArgFunction {

    public final Search search;

    public final BaseListFragment fragment;

    public SearchRefreshAction(BaseListFragment baseListFragment, Search search) {
        this.fragment = baseListFragment;
        this.search = search;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        BaseListFragment baseListFragment = this.fragment;
        // The route link is read when invoke runs, not when the action is built.
        baseListFragment.getRouteNavigator().openFeatureByName(baseListFragment, this.search.getOnTapRouteLink());
        return Unit.INSTANCE;
    }
}
