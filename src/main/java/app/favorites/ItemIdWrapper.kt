/*
 * Holds an id and also handles network status. In handle it copies the id, cast to a list, into a
 * new ArrayList and returns it through Results.of.
 */
package app.favorites

import network.NetworkInfo
import network.NetworkStatusListener
import network.Results

class ItemIdWrapper(override val itemId: Any?) : ItemIdProvider<Any?>, NetworkStatusListener {
    override fun handle(networkInfo: NetworkInfo): Any? {
        val arrayList = ArrayList<Any?>()
        arrayList.addAll(itemId as List<*>)
        return Results.of(arrayList)
    }
}
