package text.input

import android.view.View
import android.view.Window
import android.view.inputmethod.ExtractedText
import app.concurrent.DelaySupport
import app.concurrent.DisposeOnCompletion
import app.concurrent.TimeoutCancellationException
import app.concurrent.TimeoutCoroutine
import app.event.ValueRegistry
import app.event.ValueSupplier
import app.localstorage.CoroutineHelper
import com.google.android.gms.internal.measurement.d5_2
import io.sentry.android.replay.a0_2
import io.sentry.d3_2
import java.lang.reflect.Field
import text.TextRange
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object WindowLookup : ValueSupplier {
    fun findWindow(view: View): Window? {
        val rootView = view.rootView
        // Null is returned when the class or field is unavailable, or the root view is not of that
        // class.
        val viewClass = (a0_2.a_6 as Lazy<*>).value as Class<*>?
        if(viewClass == null) return null
        if(!viewClass.isInstance(rootView)) return null

        val windowField = (a0_2.b_6 as Lazy<*>).value as Field?
        if(windowField == null) return null

        return windowField.get(rootView) as Window
    }
    /** Schedules the timeout of [coroutine] and then starts [block] in it. */
    fun <T> launchAndAwait(coroutine: TimeoutCoroutine<T>, block: suspend TimeoutCoroutine<T>.() -> T): Any? {
        // The timeout is registered before the block starts, so the limit applies even if the
        // block never suspends.
        val cancellable = DelaySupport.delayOf(coroutine.continuation.context).invokeOnTimeout(
            coroutine.timeMillis,
            coroutine,
            coroutine.context
        )
        // The timeout handle is passed to coroutine wrapped in DisposeOnCompletion.
        d3_2.f(coroutine, DisposeOnCompletion(cancellable))
        return CoroutineHelper.runCoroutine(
            coroutine,
            false,
            coroutine,
            block
        )
    }
    /**
     * Runs a given suspending [block] of code inside a coroutine with a specified [timeMillis] time limit.
     * If the timeout was exceeded, a [TimeoutCancellationException] is thrown if the block had not
     * finished normally and then this exception is caught and `null` is returned.
     */
    suspend fun <R> withTimeoutOrNull(timeMillis: Long, block: suspend TimeoutCoroutine<R?>.() -> R): R? {
        // A zero or negative limit returns null at once and the block never runs.
        if (timeMillis <= 0L) return null
        var coroutine: TimeoutCoroutine<R?>? = null
        return try {
            suspendCoroutineUninterceptedOrReturn { continuation ->
                val timeoutCoroutine = TimeoutCoroutine(timeMillis, continuation)
                // Stored so the catch can compare identity with the exception's coroutine.
                coroutine = timeoutCoroutine
                launchAndAwait(timeoutCoroutine, block)
            }
        } catch (e: TimeoutCancellationException) {
            // Do not swallow the exception when it is not our timeout
            if (e.coroutine !== coroutine) throw e
            null
        }
    }
    fun IconLayer.toExtractedText(): ExtractedText {
        val builder = ExtractedText()
        builder.text = annotatedString.text
        builder.startOffset = 0
        builder.partialEndOffset = annotatedString.text.length
        // Per ExtractedText, -1 means the full text is supplied rather than a changed span.
        builder.partialStartOffset = -1
        builder.selectionStart = TextRange.getStart(selection)
        builder.selectionEnd = TextRange.getEnd(selection)
        // Single-line only when there is no newline; empty text counts as single-line.
        builder.flags = if (!annotatedString.text.contains('\n')) {
            ExtractedText.FLAG_SINGLE_LINE
        } else {
            0
        }
        return builder
    }
    override fun createService(): Any {
        // Reads the registry so that it is initialised before the value is fetched
        ValueRegistry.values
        return d5_2.b.get().j0()
    }
}
