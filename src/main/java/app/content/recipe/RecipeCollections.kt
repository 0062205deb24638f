/*
 * Small helpers shared by recipe code: merging annotations, slicing a TextFieldValue around its
 * selection with overflow-safe bounds, collecting recipe keys, probing for classes and mapping
 * ordinals. RecipeCollections supplies a default value drawn from d5_2 after touching
 * SupplierRegistry.
 */
package app.content.recipe

import annotations.Annotations
import annotations.CompositeAnnotations
import app.event.DefaultValueSupplier
import app.event.SupplierRegistry
import com.google.android.gms.internal.measurement.d5_2
import com.allevan.core.content.recipe.ContentRecipeKey
import text.AnnotatedString
import text.input.TextFieldValue
import kotlin.math.max
import kotlin.math.min

/**
 * An empty side is dropped, so no CompositeAnnotations wrapper is built around it.
 */
fun composeAnnotations(first: Annotations, second: Annotations): Annotations {
    if (first.isEmpty()) {
        return second
    }
    if (second.isEmpty()) {
        return first
    }
    return CompositeAnnotations(first, second)
}

/**
 * Using min and max makes a backwards selection give the same slice.
 */
fun TextFieldValue.getSelectedText(): AnnotatedString =
    annotatedString.subSequence(selection.min, selection.max)

fun TextFieldValue.getTextAfterSelection(maxChars: Int): AnnotatedString {
    val end = selection.max
    val sum = end + maxChars
    // On overflow the end falls back to the text length.
    val limit = if (((maxChars xor sum) and (end xor sum)) < 0) annotatedString.text.length else sum
    // For example, selection end 5, maxChars 10 and text length 8 give the slice from 5 to 8.
    return annotatedString.subSequence(selection.max, min(limit, annotatedString.text.length))
}

fun TextFieldValue.getTextBeforeSelection(maxChars: Int): AnnotatedString {
    val start = selection.min
    val difference = start - maxChars
    // On overflow the start falls back to 0.
    val limit = if (((start xor difference) and (maxChars xor start)) < 0) 0 else difference
    return annotatedString.subSequence(max(0, limit), selection.min)
}

/**
 * Duplicate keys collapse into one set entry.
 */
fun Collection<RecipeConfigSource>.recipeKeys(): Set<ContentRecipeKey> = map { it.key }.toSet()

fun tryLoadClass(loader: ClassLoader?, fqName: String): Class<*>? {
    return try {
        // Passing initialize as false loads the class without running its static initialisers;
        // errors other than ClassNotFoundException still propagate.
        Class.forName(fqName, false, loader)
    } catch (e: ClassNotFoundException) {
        null
    }
}

/** Maps an ordinal to its value (ordinal + 1); unknown ordinals map to 1. */
fun fromOrdinal(ordinal: Int): Int {
    val values = intArrayOf(1, 2, 3)
    for (i in 0 until 3) {
        val value = values[i]
        if (value - 1 == ordinal) {
            return value
        }
    }
    return 1
}

object RecipeCollections : DefaultValueSupplier {
    override fun fetchDefault(): Any {
        // Read only for the registry's initialization side effect.
        SupplierRegistry.suppliers
        return d5_2.b.get().Y().toInt()
    }
}
