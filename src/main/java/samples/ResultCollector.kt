package samples

// Keeps every encoded sample, and writes out those that end at or after outputStartTime.
class ResultCollector(@JvmField var outputStartTime: Long) {
    @JvmField val entries = ArrayList<ResultEntry>()
    @JvmField val written = ArrayList<ResultEntry>()

    fun output(entry: ResultEntry) {
        written.add(entry)
    }
}
