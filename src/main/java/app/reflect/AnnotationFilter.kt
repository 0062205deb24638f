/*
 * When invoked, returns a list chosen by kind: kind 0 returns the source cast to an ArrayList; any
 * other kind lists the annotations on the ReflectClass's Java class, minus those whose type name
 * is in IGNORED_ANNOTATIONS.
 */
package app.reflect

import app.event.AnnotationTypes
import functions.NoArgFunction
import reflection.ReflectClass
import reflection.ReflectUtils

class AnnotationFilter(val source: Any, val kind: Int) : NoArgFunction {

    override fun invoke(): Any {
        return when (kind) {
            // A source that does not match its kind fails here with a ClassCastException.
            0 -> source as java.util.ArrayList<*>
            else -> {
                val clazz = (source as ReflectClass).javaClass
                val annotations = clazz.annotations.filter { annotation ->
                    !ReflectClass.IGNORED_ANNOTATIONS.contains(AnnotationTypes.javaClassOf(AnnotationTypes.annotationClassOf(annotation)).name)
                }
                ReflectUtils.toList(annotations)
            }
        }
    }

}
