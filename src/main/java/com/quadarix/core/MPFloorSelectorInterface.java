package com.quadarix.core;

import android.view.View;

import java.util.List;

/**
 * Contract for a replaceable floor selector view.
 */
public interface MPFloorSelectorInterface {

    View getView();

    void setOnFloorSelectionChangedListener( OnFloorSelectionChangedListener listener );

    /**
     * This method is responsible for setting the floor list.
     * @param floorList receives a list of {@link MPFloor}.
     */
    void setList( List<MPFloor> floorList );

    /**
     * This method is responsible for setting which floor is selected.
     * @param floor receives the floor which is going to be selected.
     */
    void setSelectedFloor( MPFloor floor );

    /**
     * Selects by floor index; the name keeps the z-index term that MPFloor still offers as
     * getZIndex.
     */
    void setSelectedFloorByZIndex( int index );

    void setUserPositionFloor( int index );

    /**
     * This method is responsible for showing or hiding the floor selector view.
     * @param show - show (true) or hide(false) the view.
     * @param isInit - is initial or not.
     */
    void show( boolean show, boolean isInit );

    void zoomLevelChanged( float zoom );

    boolean isAutoFloorChangeEnabled();

    /**
     * Optional hook that implementations may override to release what they hold.
     */
    default void onDestroy(){
        // Default Nothing to do on destroy but available for implementing classes
    };
}
