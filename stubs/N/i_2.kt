// Stand-in for the camera library's edge-closed listener: releases the given surface processor.
package N

class i_2(@JvmField val a: I.E0_2?, @JvmField val b: Int) : Runnable {
    override fun run() {
        a?.d()
    }
}
