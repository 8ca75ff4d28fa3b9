package player

import mediasource.MediaEventListener

// Passes a child source's events, with their window and period, to its owner's listener.
class PeriodListenerRelay(@JvmField val owner: Owner) {

    class Owner(@JvmField val listener: MediaEventListener)
}
