package app.font

import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Copy of emoji2's MetadataListReader.InputStreamOpenTypeReader: reads big-endian values from a font file stream,
 * counting the bytes read (offset).
 */
class FontFileReader(private val inputStream: InputStream) {
    private val bytes = ByteArray(4)
    val buffer: ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
    var offset = 0L
        private set

    fun require(numOfBytes: Int) {
        if (inputStream.read(bytes, 0, numOfBytes) != numOfBytes) throw IOException("read failed")
        offset += numOfBytes
    }

    fun readUnsignedInt(): Long {
        buffer.position(0)
        require(4)
        return buffer.int.toLong() and 0xFFFFFFFFL
    }

    fun skip(numOfBytes: Int) {
        var left = numOfBytes
        while (left > 0) {
            val skipped = inputStream.skip(left.toLong()).toInt()
            if (skipped < 1) throw IOException("Skip didn't move at least 1 byte forward")
            left -= skipped
            offset += skipped
        }
    }
}

/** Copy of emoji2's metadata list as the reader returns it: the buffer and where the list starts in it. */
class FontMetadata {
    var position = 0
    var buffer: ByteBuffer? = null
}
