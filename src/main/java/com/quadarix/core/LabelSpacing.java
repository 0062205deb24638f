/*
 * Label layout constants, fixed once when the class loads: collisions remove the label first.
 * Large spacing is four default icon heights, and medium and small spacing are three each.
 */
package com.quadarix.core;

abstract class LabelSpacing  {

        static final MPCollisionHandling collisionHandling = MPCollisionHandling.REMOVE_LABEL_FIRST;

        static final int largeSpacing;
        static final int mediumSpacing;
        static final int smallSpacing;

        static {
                // DefaultMarkerStyles.defaultIconSize must already be set when this class first
                // loads, because these finals are computed only once.
                MPIconSize defaultIconSize = DefaultMarkerStyles.defaultIconSize;
                largeSpacing = defaultIconSize.getHeight()*4;
                mediumSpacing = defaultIconSize.getHeight()*3;
                smallSpacing = defaultIconSize.getHeight()*3;
        }

}
