// Stand-in for the support library's Consumer.
package F0

fun interface a_2 {
    fun accept(value: Any?)
}
