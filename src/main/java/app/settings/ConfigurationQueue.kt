package app.settings

import app.config.ConfigGeneration
import java.util.concurrent.ConcurrentLinkedQueue

// The configurations sent and not yet answered, oldest first.
class ConfigurationQueue {
    @JvmField
    val queue = ConcurrentLinkedQueue<ConfigGeneration>()
}
