/*
 * Computes one lazily requested value whose meaning depends on how the object was built: from a
 * scope provider it looks up the FqNames.any classifier with the default module origin, and from a
 * ReflectClass it yields the class's name, or null for an anonymous class.
 */
package app.reflect

import descriptors.FqNames
import descriptors.ModuleOrigin
import functions.NoArgFunction
import reflection.ReflectClass
import text.StringUtils

/**
 * The private primary constructor lets only the public constructors set kind, pairing 0 with a
 * provider and 1 with a ReflectClass, so each cast in invoke matches its source.
 */
class JavaClassName private constructor(val kind: Int, val source: Any) : NoArgFunction {

    constructor(provider: ScopeHolder.Provider) : this(0, provider)

    constructor(factory: ReflectClass.Factory, source: ReflectClass) : this(1, source)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val scope: Scope = source as ScopeHolder.Provider
            scope.getClassifier(FqNames.any, ModuleOrigin.DEFAULT)
        }
        else -> {
            val source = source as ReflectClass
            val clazz: Class<*> = source.javaClass
            // An anonymous class has no name to report, so the result is null.
            if (clazz.isAnonymousClass) {
                null
            } else {
                val classId = source.classId()
                if (classId.isLocal) {
                    // A local class's simple name may carry its enclosing member's name followed by '$'
                    val name = clazz.simpleName
                    val enclosingMethod = clazz.enclosingMethod
                    // An enclosing method is checked first, then an enclosing constructor, and
                    // only when neither exists is the name split at the last '$'.
                    if (enclosingMethod != null) {
                        StringUtils.substringAfterPrefix(name, enclosingMethod.name + "$", name)
                    } else {
                        val enclosingConstructor = clazz.enclosingConstructor
                        if (enclosingConstructor != null) {
                            StringUtils.substringAfterPrefix(name, enclosingConstructor.name + "$", name)
                        } else {
                            StringUtils.substringAfterLastChar('$', name, name)
                        }
                    }
                } else {
                    classId.relativeClassName.asString()
                }
            }
        }
    }
}
