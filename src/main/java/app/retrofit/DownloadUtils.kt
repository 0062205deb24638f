package app.retrofit

import app.flow.m_2

import ax.c1_2

import c00.g0_2

import com.google.android.gms.internal.measurement.d5_2

import ev.o_2

import ey.e0_2

import fv.r_2
import fv.w_2

import gw.k_2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import jw.e_2
import jw.h1_2
import jw.u_2

import mw.u0_2

import p00.c0_2
import p00.s_2

import px.g_2

import app.event.l0_2

import qy.q_2

object DownloadUtils : l0_2 {
	override fun a(): Any? = d5_2.b.get().h0()

	/**
	 * Downloads (stores the file to disk as desired destination) a given url
	 * @param responseBody response whose body contains the downloaded file.
	 * @param url of the downloaded file
	 * @param downloadDirectory where you want the downloaded file to be stored
	 */
	@JvmStatic
	fun downloadToFile(
		responseBody: b10.e0_2<*>,
		url: String,
		downloadDirectory: File,
	): File {
		// A response with no body is rejected before any file is touched.
		val source = responseBody.b as g0_2? ?: throw b10.n_2(responseBody)

		// Get the file name from the URL, without its query
		val queryStart = url.indexOf('?')
		// Only a '?' after index 0 ends the path. For example, ".../a/b.zip?x=1" yields "b.zip".
		val path = if (queryStart > 0) url.substring(0, queryStart) else url
		val nameStart = if (!q_2.m(path, "/")) path.lastIndexOf('/') + 1 else 0
		// A path with no slash, or one matched by q_2.m, gets the name "downloadFile".
		val fileName = if (nameStart > 0) path.substring(nameStart) else "downloadFile"

		// Create the destination file where the downloaded file will be saved
		val targetFile = File(downloadDirectory, fileName)
		val tempFile = File(downloadDirectory, "${fileName}_temp")
		// An existing target is copied aside first so it can be restored if the final move fails.
		// copyTo throws if a backup file is already present.
		val backupFile = targetFile.takeIf { it.exists() }
			?.let { File(downloadDirectory, "${fileName}_backup") }
			?.apply { targetFile.copyTo(this) }
		try {
			// Write the response body to the temporary file
			tempFile.parentFile?.mkdirs()
			tempFile.createNewFile()
			source.D().use { input ->
				val stream = io.sentry.instrumentation.file.k_2.a_2.a(tempFile, FileOutputStream(tempFile, false), false)
				m_2.a(s_2(stream, c0_2())).use { output ->
					input.V0(output)
					output.flush()
				}
			}
		} catch (ex: Exception) {
			// Removes the partial temp file, so a failed download never leaves half-written data
			// under the temp name.
			tempFile.delete()
			backupFile?.delete()
			throw IOException("Response body stream was closed while downloading $url", ex)
		}
		// The old target is deleted before renaming because File.renameTo may fail when the
		// destination already exists.
		if (targetFile.exists() && !targetFile.delete()) {
			tempFile.delete()
			backupFile?.delete()
			throw IOException("Cannot overwrite destination file ${targetFile.absolutePath}")
		}
		if (!tempFile.renameTo(targetFile)) {
			// Recover previous state
			tempFile.delete()
			// Puts the backed-up original back under the target name.
			backupFile?.renameTo(targetFile)
			throw IOException("Cannot move temporary file to destination ${targetFile.absolutePath}")
		} else {
			backupFile?.delete()
		}

		return targetFile
	}

	@JvmStatic
	fun copyValueParameters(
		list: ArrayList<e0_2>,
		oldValueParameters: List<h1_2>,
		newOwner: u_2,
	): ArrayList<u0_2> {
		val newValueParameterDescriptors = w_2.q0(list, oldValueParameters)
		val result = ArrayList<u0_2>(r_2.o(newValueParameterDescriptors, 10))
		for (pair in newValueParameterDescriptors as List<o_2<*, *>>) {
			val varargElementType = pair.a as e0_2
			val oldParameterValue = pair.b as h1_2

			// Each new parameter keeps the old index, annotations and name, but takes its type
			// from the paired entry of list.
			result.add(
				oldParameterValue.run {
					u0_2(
						newOwner,
						null,
						index,
						annotations,
						name,
						varargElementType,
						n0(),
						U(),
						S(),
						if (d0() != null) tx.d_2.j(newOwner).m().f(varargElementType) else null,
						f(),
					)
				},
			)
		}
		return result
	}

	/**
	 * Walks up supertypes: it takes the first CLASS or ENUM_CLASS supertype not matched by k_2.y,
	 * and recurses when its M() is not c1_2. It returns null when no such supertype exists.
	 */
	@JvmStatic
	fun findEnclosingClass(descriptor: e_2): c1_2? =
		(
			descriptor
				.p()
				.K0()
				.a()
				.firstOrNull { supertype ->
					!k_2.y(supertype) &&
						supertype.K0().n().let { g_2.m(it, jw.f_2.CLASS) || g_2.m(it, jw.f_2.ENUM_CLASS) }
				}
				?.K0()
				?.n()
				?.let { it as e_2 }
			)?.let { it.M() as? c1_2 ?: findEnclosingClass(it) }
}
