package httpdns

import java.util.concurrent.CopyOnWriteArraySet

/**
 * HTTPDNS settings: the resolver's configuration, whether HTTPDNS is on, and the host names that are
 * resolved ahead of use when it is turned on.
 */
class HttpDnsConfig(@JvmField val resolverConfig: Any?, @JvmField val httpDnsEnabled: Boolean) {
    @JvmField
    val hostNames: Collection<String> = preResolveHosts

    companion object {
        @JvmField
        val preResolveHosts: MutableSet<String> = CopyOnWriteArraySet()
    }
}
