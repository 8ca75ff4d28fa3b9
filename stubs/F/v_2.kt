// Stand-ins for the camera library's batch types: v_2 takes a pending batch, p_2 is a queued item, K_2 the capture callbacks.
package F

fun interface v_2 {
    fun invoke(batch: ArrayDeque<Any?>)
}

class p_2

class K_2
