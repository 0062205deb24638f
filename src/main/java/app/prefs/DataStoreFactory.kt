/*
 * Builds PreferencesDataStoreDelegate instances with a default migration producer and a newly made
 * coroutine scope. It also adds suppressed exceptions, wraps file IOExceptions with path and
 * free-space details, and reads offsets and packed components. None of the functions keep state.
 */
package app.prefs

import android.content.Context
import com.google.android.gms.internal.measurement.p6_2
import app.content.p_2
import h0.g1_2
import io.sentry.e4_2
import app.event.h1_2
import app.event.l0_2
import app.concurrent.c0_2
import app.concurrent.s0_2
import java.io.File
import java.io.IOException
import y.k1_2

object DataStoreFactory: l0_2 {
	override fun a(): Any? {
		h1_2.a
		return p6_2.b.get().g()
	}

	/**
	 * The default produceMigrations is ConfigLambda(0), which returns an empty list, so no
	 * migrations run unless a producer is passed; each call creates a new scope.
	 */
	@Suppress("UNCHECKED_CAST")
	@JvmStatic
	fun createDataStore(name: String, corruptionHandler: e4_2? = null, produceMigrations: (Context) -> List<y4.f_2<c5.h_2>> = ConfigLambda(0) as (Context) -> List<y4.f_2<c5.h_2>>): PreferencesDataStoreDelegate {
		s0_2.a
		val scope = c0_2.a(az.b_2.a.plus(d3.p_2.b()))
		return PreferencesDataStoreDelegate(
		 name,
		 corruptionHandler,
		 produceMigrations,
		 scope
		)
	}

	@JvmStatic
	fun addSuppressed(e: Throwable, exception: Throwable) {
		// Skipped when both arguments are the same object, so an exception is never attached to
		// itself.
		if (e !== exception) nv.b_2.a.a(e, exception)
	}

	@JvmStatic
	fun diagnoseFileError(file: File, e: IOException): IOException {
		// With no parent directory the same wrapped exception is returned; every branch below also
		// ends in createInoperableFileException, so the parent checks do not change the result.
		val parentFile: File = file.parentFile ?: return createInoperableFileException(file, e)
		if (parentFile.exists()) {
			if (parentFile.isFile)
				return if (parentFile.canRead()) {
					if (parentFile.canWrite())
						createInoperableFileException(file, e)
					else
						createInoperableFileException(file, e)
				} else if (parentFile.canWrite())
					createInoperableFileException(file, e)
				else
					createInoperableFileException(file, e)
			return if (parentFile.canRead()) {
				if (parentFile.canWrite())
					createInoperableFileException(file, e)
				else
					createInoperableFileException(file, e)
			} else if (parentFile.canWrite())
				createInoperableFileException(file, e)
			else
				createInoperableFileException(file, e)
		}
		return createInoperableFileException(file, e)
	}

	/**
	 * The message holds the canonical path and free space; if reading them throws IOException, a
	 * fixed note replaces that part, and e stays attached as the cause.
	 */
	@JvmStatic
	fun createInoperableFileException(file: File, e: IOException): IOException =
		when {
			else -> "Inoperable file:" +
			 try { " canonical[${file.canonicalPath}] freeSpace[${file.freeSpace}]" }
			 catch (_: IOException) { " failed to attach additional metadata" }
		}.let { IOException(it, e) }

	@JvmStatic
	fun computeOffset(state: g1_2): Long {
		// The first product is taken in Long, so it cannot overflow Int before the addition.
		val first = state.l().toLong() * state.q()
		return vv.b_2.d(state.m() * state.q()) + first
	}

	// Vertical takes the low 32 bits of the packed value, otherwise the high 32 bits.
	@JvmStatic
	fun componentForOrientation(value: p_2, orientation: k1_2): Int =
		(if (orientation == k1_2.Vertical) value.l() and 0xFFFFFFFFL else value.l() shr 32).toInt()
}
