/*
 * Casts its two arguments to BindingScope and ParamsHolder, throwing on other types, then returns
 * o_2.a applied to StorageSetup(1).
 */
package app.list

import app.registry.BindingScope
import jz.o_2
import app.params.ParamsHolder
import storageconfig.StorageSetup

class ListBindingLambda(kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        p1 as BindingScope
        p2 as ParamsHolder
        return o_2.a(StorageSetup(1))
    }
}
