/*
 * Holds solution-wide settings filled by Gson from the annotated keys. Every field is a reference
 * type, so a key absent from the JSON leaves null, and each getter passes that null on except
 * isNewSelection, which reads null as false.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * Solution-wide settings: the zoom cap for automated camera moves, the selection mode and the
 * solution display rules (main, building outline, highlight, selection).
 */
public class MPSolutionConfig {

    /**
     * Null when the JSON has no automatedZoomLimit, so callers must treat null as no limit given.
     */
    @SerializedName("automatedZoomLimit")
    Double automatedZoomLimit;
    @SerializedName("newSelection")
    Boolean newSelection;
    @SerializedName("mainDisplayRule")
    MPImmutableDisplayRule mainDisplayRule;
    @SerializedName("buildingOutlineDisplayRule")
    MPImmutableDisplayRule buildingOutlineDisplayRule;
    @SerializedName("highlightDisplayRule")
    MPImmutableDisplayRule highlightDisplayRule;
    @SerializedName("selectionDisplayRule")
    MPImmutableDisplayRule selectionDisplayRule;

    public Double getAutomatedZoomLimit() {
        return automatedZoomLimit;
    }

    /**
     * Only an explicit true gives true; an absent key, JSON null or false all give false.
     */
    public boolean isNewSelection() {
        return newSelection != null && newSelection;
    }

    public MPImmutableDisplayRule getMainDisplayRule() {
        return mainDisplayRule;
    }

    public MPImmutableDisplayRule getBuildingOutlineDisplayRule() {
        return buildingOutlineDisplayRule;
    }

    public MPImmutableDisplayRule getHighlightDisplayRule() {
        return highlightDisplayRule;
    }

    public MPImmutableDisplayRule getSelectionDisplayRule() {
        return selectionDisplayRule;
    }
}
