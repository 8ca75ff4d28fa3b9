// Stand-in for the location SDK's scan candidate: a key, b0 its strength, Y its type.
package J5

class a_2(@JvmField val a: String) {
    @JvmField
    var b0 = 0L

    @JvmField
    var Y = 0

    override fun equals(other: Any?) = other is a_2 && other.a == a

    override fun hashCode() = a.hashCode()
}
