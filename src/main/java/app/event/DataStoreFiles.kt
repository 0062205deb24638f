/*
 * Builds DataStore file paths under the app's files directory and supplies a flag value as an Int.
 */
package app.event

import android.content.Context
import com.google.android.gms.internal.measurement.d5_2
import java.io.File

object DataStoreFiles : FlagSource {

    @JvmStatic
    fun Context.getDataStoreFile(fileName: String): File = File(applicationContext.filesDir, "datastore/$fileName")

    override fun fetch(): Any {
        // Reading the definitions makes sure they are initialized.
        val definitions = FlagDefinitions.definitions
        return d5_2.b.get().s().toInt()
    }
}
