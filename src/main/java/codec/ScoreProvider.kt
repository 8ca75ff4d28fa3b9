package codec

/** Scores a candidate (e.g. a codec) for a choice; higher is better. */
fun interface ScoreProvider {
    fun getScore(o: Any?): Int
}
