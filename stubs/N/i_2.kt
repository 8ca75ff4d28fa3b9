// Stand-in for the camera library's edge-closed listener: releases the given surface processor.
package N

class i_2(private val a: I.E0_2?, b: Int) : Runnable {
    override fun run() {
        a?.d()
    }
}
