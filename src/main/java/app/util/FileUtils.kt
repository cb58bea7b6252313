package app.util

import java.io.File

object FileUtils {
    /** The size of the buffer files are copied with. */
    const val BUFFER_SIZE = 1024

    /** Deletes a file, or a folder with everything in it; true when nothing is left there. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = !file.exists() || file.deleteRecursively()
}
