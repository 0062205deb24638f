/*
 * Combines view pooling support with helpers that render names and types. Each view gets a
 * ListenerHolder on first access, stored under a view tag, and the release walk reads it from
 * every view in the tree. Annotation arrays are matched by fully qualified name or wrapped as
 * JavaAnnotation. Names render as dotted paths with backtick escaping, and two prefixed type
 * renderings can be folded into one.
 */
package app.schedule.util

import android.view.View
import androidx.core.view.allViews
import com.allevan.floridasupercon.R
import keywords.KeywordSets
import names.FqName
import names.Name
import pooling.ListenerHolder
import reflection.ClassIds
import reflection.JavaAnnotation

// Releases the listeners of this view and all its descendants, last registered first.
fun View.notifyReleaseListeners() {
    // Reading the holder creates and tags an empty one on any view that had none, so the walk
    // leaves a holder on every view it visits.
    for (view in allViews) {
        val listeners = view.orCreateListenerHolder.listeners
        for (index in listeners.lastIndex downTo 0) {
            listeners[index].release()
        }
    }
}

fun Array<Annotation>.findAnnotation(fqName: FqName): JavaAnnotation? {
    return firstOrNull {
        ClassIds.fromJavaClass(it.annotationClass.java)
            .asSingleFqName() == fqName
    }?.let(::JavaAnnotation)
}

fun Array<Annotation>.toAnnotationList() = map { JavaAnnotation(it) }

val View.orCreateListenerHolder: ListenerHolder
    get() = getTag(R.id.pooling_container_listener_holder_tag) as ListenerHolder? ?: ListenerHolder()
        .also { setTag(R.id.pooling_container_listener_holder_tag, it) }

// Wraps the name in backticks when it is a keyword or not a plain identifier.
fun Name.renderIdentifier(): String =
    asString().takeIf { it !in KeywordSets.hard && it.all { c -> c.isLetterOrDigit() || c == '_' } && it.isNotEmpty() &&
        Character.isJavaIdentifierStart(it.codePointAt(0)) } ?: "`${asString()}`"


fun List<Name>.renderPath(): String = buildString {
    for (segment in this@renderPath) {
        // This checks the builder's length, so a dot precedes every segment except the first. For
        // example, [a, "b c"] renders as a.`b c`.
        if (this.isNotEmpty()) {
            append('.')
        }

        append(segment.renderIdentifier())
    }
}

// Merges lower and upper renderings that differ only in nullability; null otherwise.
fun foldFlexibleRendering(
    lowerRendered: String,
    lowerPrefix: String,
    upperRendered: String,
    upperPrefix: String,
    foldedPrefix: String,
): String? {
    if (!lowerRendered.startsWith(lowerPrefix) || !upperRendered.startsWith(upperPrefix)) {
        return null
    }

    val lowerInner = lowerRendered.substring(lowerPrefix.length)
    val upperInner = upperRendered.substring(upperPrefix.length)
    val result = foldedPrefix + lowerInner
    return when {
        lowerInner == upperInner -> result
        // With all prefixes empty, "String" and "String?" fold to "String!", while identical inner
        // texts fold without the "!".
        isNullableVariantOf(lowerInner, upperInner) -> result + "!"
        else -> null
    }
}
