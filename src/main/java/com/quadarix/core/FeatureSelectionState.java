/*
 * Selection state of a map feature: none, selected, highlighted, or both.
 */
package com.quadarix.core;

enum FeatureSelectionState {
    NONE,
    SELECTION,
    HIGHLIGHT,
    SELECTED_AND_HIGHLIGHTED
}
