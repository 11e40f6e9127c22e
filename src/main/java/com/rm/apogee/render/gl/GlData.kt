package com.rm.apogee.render.gl

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * An off-heap buffer for submitting bulk data to the GPU.
 *
 * GL calls read native memory, so the data has to leave the Kotlin heap. The buffer is direct
 * and native-ordered; each upload overwrites it in place from byte 0, so a single buffer can be
 * reused for every call.
 */
internal class GlData(bytes: Int) {
	val buffer: ByteBuffer = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder())

	val capacity: Int get() = buffer.capacity()

	/** Write the first [count] floats of [src] at byte 0 and rewind. */
	fun putFloats(src: FloatArray, count: Int = src.size) {
		// clear() resets position to 0 and limit to capacity; the typed view below starts at the
		// parent's current position, so this puts the write at byte 0.
		buffer.clear()
		// The view has its own position, so the parent's does not move. 16 floats take 64 bytes;
		// more bytes than capacity throws BufferOverflowException.
		buffer.asFloatBuffer().put(src, 0, count)
		buffer.position(0)
	}

	/** Write the first [count] ints of [src] at byte 0 and rewind. */
	fun putInts(src: IntArray, count: Int = src.size) {
		buffer.clear()
		buffer.asIntBuffer().put(src, 0, count)
		buffer.position(0)
	}

	/** Write the first [count] shorts of [src] at byte 0 and rewind. */
	fun putShorts(src: ShortArray, count: Int = src.size) {
		buffer.clear()
		buffer.asShortBuffer().put(src, 0, count)
		buffer.position(0)
	}

	/** Write the first [count] bytes of [src] at byte 0 and rewind. */
	fun putBytes(src: ByteArray, count: Int = src.size) {
		buffer.clear()
		// Writing through the buffer itself advances its position, which the next line resets.
		buffer.put(src, 0, count)
		buffer.position(0)
	}

	/** Read [count] bytes back into [dst] from byte 0 and rewind. */
	fun getBytes(dst: ByteArray, count: Int = dst.size) {
		// Reading starts at byte 0 whatever position was left; the limit is not changed.
		buffer.rewind()
		buffer.get(dst, 0, count)
		buffer.rewind()
	}
}
