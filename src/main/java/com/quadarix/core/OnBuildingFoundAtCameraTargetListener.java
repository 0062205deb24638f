package com.quadarix.core;

/** Called with the building under the camera target. */
public interface OnBuildingFoundAtCameraTargetListener {
    void onBuildingFoundAtCameraTargetListener(MPBuilding building);
}
