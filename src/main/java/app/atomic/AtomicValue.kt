/*
 * An AtomicReference holding any value, starting from the given initial one.
 */
package app.atomic

import java.util.concurrent.atomic.AtomicReference

class AtomicValue(initial: Any?) : AtomicReference<Any?>(initial)
