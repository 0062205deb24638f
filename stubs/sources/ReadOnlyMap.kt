// Stand-in for the Mapbox SDK's read-only property map of a tile set (named so by the code): the properties it is
// handed, not to be changed.
package sources

import com.mapbox.bindgen.Value

class ReadOnlyMap(properties: Map<String, Value>) : Map<String, Value> by HashMap(properties)
