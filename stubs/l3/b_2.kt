// Stand-in for the camera library's processor holder: b primary and c secondary surface processor, e the node.
package l3

class b_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val e: Any?)
