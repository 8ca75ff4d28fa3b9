package captions

import chunks.ChunkConsumer
import timeline.SeekPosition

/** Parses one subtitle sample and hands the cues found to the consumer. */
interface CueParser {
    fun parse(data: ByteArray, offset: Int, length: Int, seekPosition: SeekPosition, consumer: ChunkConsumer)
}
