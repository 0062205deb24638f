package com.quadarix.core;

/** The display rules that the solution defines apart from location types. */
public enum MPSolutionDisplayRule {
    MAIN,
    BUILDING_OUTLINE,
    SELECTION,
    SELECTION_HIGHLIGHT,
    HIGHLIGHT,
    POSITION_INDICATOR
}
