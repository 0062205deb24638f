package com.quadarix.core;

import com.quadarix.core.models.MPIMarker;
import java.util.List;

/** Called when a location cluster is clicked; true consumes the click. */
public interface OnLocationClusterClickListener {
    boolean onLocationClusterClick(MPIMarker marker, List<MPLocation> locations);
}
