// Stand-in for the location SDK's listener registry.
package Y3

class a_2 {
    @JvmField
    var f: MutableList<Any?>? = null

    @JvmField
    var g: MutableList<Any?>? = null
}
