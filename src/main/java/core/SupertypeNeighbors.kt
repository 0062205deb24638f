package core

import app.builtins.BuiltInsMapper
import descriptors.ClassDescriptor
import graph.GraphSearch

/**
 * A [GraphSearch.NeighborsProvider] that walks the supertypes of a given [ClassDescriptor].
 */
class SupertypeNeighbors : GraphSearch.NeighborsProvider<ClassDescriptor> {
    @JvmField
    var mapper: Any? = null

    /**
     * Returns all supertypes of the provided class or interface descriptor, mapped through [BuiltInsMapper].
     *
     * @param descriptor The class or interface to retrieve supertypes from.
     * @return Iterable of supertypes of the provided descriptor.
     */
    override fun neighbors(descriptor: ClassDescriptor): Iterable<ClassDescriptor> {
        // mapper must be set to a BuiltInsMapper before neighbors is called, otherwise this cast
        // throws.
        val mapper = this.mapper as BuiltInsMapper
        val supertypes = descriptor.typeConstructor.supertypes

        // Supertypes with no declaration, or whose declaration is not a ClassDescriptor, are
        // dropped.
        return supertypes.mapNotNull { supertype ->
            supertype.constructor.declarationDescriptor?.original
        }.mapNotNull { classDescriptor ->
            (classDescriptor as? ClassDescriptor)?.let {
                // Keeps the unmapped class when mapKotlinClass returns null.
                mapper.mapKotlinClass(it) ?: it
            }
        }
    }
}
