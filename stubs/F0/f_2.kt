// Stand-in for the support library's Preconditions.
package F0

import com.google.common.base.Preconditions

object f_2 {
    @JvmStatic
    fun h(expression: Boolean, message: String) = Preconditions.checkState(expression, message)
}
