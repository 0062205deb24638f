/*
 * Gathers platform helpers for nested android.os.Trace sections, locale conversion and a flow of
 * collection differences. beginNestedTrace and endNestedTrace must be paired on the same argument
 * and the same thread, because each opens or closes the same number of sections. difference passes
 * a (null, null) seed, the source flow and a DifferenceLambda to m0_2, then wraps the result in
 * DifferenceFlow and k0_2.
 */
package app.extensions

import android.os.LocaleList
import android.os.Trace
import com.google.android.gms.internal.measurement.lr_2
import com.google.android.gms.internal.measurement.sq_2
import com.google.android.gms.internal.measurement.t5_2
import com.google.android.gms.internal.measurement.u5_2
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import app.event.l0_2
import wy.k0_2
import wy.m0_2

object PlatformUtils : l0_2 {
    @JvmStatic
    fun beginNestedTrace(trace: lr_2) {
        // The chain stops when c() is null or a() is not the current thread, and two sections open
        // there, e() and then f(). Otherwise the outer levels open first through recursion, so a
        // chain of three levels opens four sections.
        if (trace.a() != Thread.currentThread() || trace.c() == null) {
            Trace.beginSection(trace.e())
            beginTraceSection(trace)
            return
        }
        beginNestedTrace(trace.c())
        beginTraceSection(trace)
    }

    @JvmStatic
    fun endNestedTrace(trace: lr_2) {
        // Mirrors beginNestedTrace: the innermost level ends first and the stopping level ends two
        // sections, so a matching call closes exactly what the begin call opened.
        if (trace.a() != Thread.currentThread() || trace.c() == null) {
            Trace.endSection()
            Trace.endSection()
            return
        }
        Trace.endSection()
        endNestedTrace(trace.c())
    }

    @JvmStatic
    fun beginTraceSection(trace: lr_2) {
        val name = trace.f()
        sq_2.a
        // Trace section names are cut to 127 characters
        Trace.beginSection(if (name.length > 127) name.substring(0, 127) else name)
    }

    @JvmStatic
    fun toLocale(languageTag: String): Locale = Locale.forLanguageTag(languageTag)

    @JvmStatic
    fun toLocaleList(libraryLocales: LocaleList): ArrayList<Locale> =
        libraryLocales.toLanguageTags().split(",").mapTo(ArrayList()) { toLocale(it) }

    @JvmStatic
    fun <T> difference(h: Flow<Collection<T>>) =
        k0_2(
            DifferenceFlow(
                m0_2(
                    Pair<Collection<T>?, Collection<T>?>(null, null),
                    h,
                    DifferenceLambda<T>(),
                )
            )
        )

    override fun a(): Any = (t5_2.b.a.a as u5_2).c()
}
