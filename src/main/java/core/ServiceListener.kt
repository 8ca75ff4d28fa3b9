/*
 * Told when a peer device connects and when a status changes.
 */
package core

import peers.PeerDevice

interface ServiceListener {
    fun onConnected(device: PeerDevice)

    fun onStatusChanged(i: Int)
}
