package app.audio.source

import android.media.AudioRecord
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

// Reads PCM audio from an AudioRecord, or silence when there is none. A read fills the buffer from
// its position on and leaves the position where it was.
class AudioStreamReader(private val record: AudioRecord?) {
    @JvmField
    val started = AtomicBoolean(false)

    class Packet(@JvmField val sizeInBytes: Int, @JvmField val timestampNs: Long)

    @Throws(AudioStreamException::class)
    fun start() {
        if (record != null) {
            record.startRecording()
            if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                throw AudioStreamException("Unable to start AudioRecord")
            }
        }
        started.set(true)
    }

    fun stop() {
        if (record != null && record.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop()
        }
    }

    fun read(buffer: ByteBuffer): Packet {
        val size: Int
        if (record == null) {
            size = buffer.remaining()
            for (i in buffer.position() until buffer.limit()) {
                buffer.put(i, 0)
            }
        } else {
            size = record.read(buffer, buffer.remaining())
        }
        return Packet(size, System.nanoTime())
    }
}
