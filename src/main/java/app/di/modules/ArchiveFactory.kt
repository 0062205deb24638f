/*
 * Builds a ContentArchive from arguments that are already resolved. p0 must be a ZipClient and p1
 * a Json, or the cast throws ClassCastException.
 */
package app.di.modules

import functions.BindingFactory
import com.allevan.core.content.archive.ContentArchive
import kotlinx.serialization.json.Json
import zip.ZipClient

public object ArchiveFactory : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val zipClient: ZipClient = p0 as ZipClient

        val json: Json = p1 as Json

        return ContentArchive(zipClient, json)
    }
}
