/*
 * Callback receiving loaded, cached and failed location lists plus an optional error.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import java.util.List;

interface DataLoadCallback
{
    void onLoaded(List<MPLocation> locs, List<MPLocation> cachedLocs, List<MPLocation> errorLocs, MIError error);
}
