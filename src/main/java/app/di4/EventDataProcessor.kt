/*
 * Contract for suspending file work: applying a directory and processing source into target.
 */
package app.di4

import java.io.File

interface EventDataProcessor {
    suspend fun apply(directory: File)

    suspend fun process(source: File, target: File)
}
