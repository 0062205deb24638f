/*
 * Describes the ways opening a content archive can fail, with every case tied to the
 * ContentArchive involved. Each subclass overrides message with a tagged text that embeds the
 * archive's string form. The first three wrap an underlying cause, and the mismatch cases compare
 * expected and actual integers.
 */
package com.allevan.core.content.archive

/**
 * Because the class is sealed, a when over these subclasses can be exhaustive without an else
 * branch.
 */
sealed class ArchiveOpenerException(val archive: ContentArchive, cause: Throwable?) : Throwable(cause) {
    class MalformedArchive(archive: ContentArchive, cause: Throwable?) : ArchiveOpenerException(archive, cause) {
        override val message: String
            get() = "[ArchiveOpenerException] Malformed archive $archive : \n $cause"
    }
    class OpenFailed(archive: ContentArchive, cause: Throwable?) : ArchiveOpenerException(archive, cause) {
        override val message: String
            get() = "[ArchiveOpenerException] Error opening archive $archive : \n $cause"
    }

    class MoveFailed(archive: ContentArchive, cause: Throwable?) : ArchiveOpenerException(archive, cause) {
        override val message: String
            get() = "[ArchiveOpenerException] Error moving archive $archive: \n $cause"
    }

    /**
     * Has no cause, so the message comes only from its fields; expected 3 and actual 2 gives
     * "expected was: 3, actual was: 2".
     */
    class WrongSchema(val actualSchema: Int,
                      val expectedSchema: Int,
                      archive: ContentArchive) : ArchiveOpenerException(archive, null) {
        override val message: String
            get() = "[ArchiveOpenerException] Wrong schema in $archive, " +
                    "expected was: $expectedSchema, " +
                    "actual was: $actualSchema"
    }

    class WrongVersion(val actualVersion: Int,
                       val expectedVersion: Int,
                       archive: ContentArchive) : ArchiveOpenerException(archive, null) {
        override val message: String
            get() = "[ArchiveOpenerException] Wrong version in $archive, " +
                    "expected was: $expectedVersion, " +
                    "actual was: $actualVersion"
    }
}
