package com.allevan.lorroren.color

/** The colours of a screen's floating back and close buttons: "floatingButton" under the screen's scope. */
public class NavigationButtonColors(parent: ColorScope) {
    public val colors: TopBarStyleColorScope.FloatingButtonStyleColorScope = TopBarStyleColorScope.FloatingButtonStyleColorScope(parent)
}
