/*
 * Supplies the DataStore file through w0_2.b, named after the delegate's name plus
 * ".preferences_pb".
 */
package app.prefs

import android.content.Context
import app.event.w0_2
import java.io.File

class PreferencesFileProducer(val context: Context, val delegate: PreferencesDataStoreDelegate): () -> File {
	override fun invoke(): File = w0_2.b(context, delegate.name + ".preferences_pb")
}
