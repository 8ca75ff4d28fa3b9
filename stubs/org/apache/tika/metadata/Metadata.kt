// Stand-in for the Tika document metadata: values by name.
package org.apache.tika.metadata

class Metadata {
    @JvmField val values = LinkedHashMap<String, MutableList<String>>()

    fun add(name: String, value: String) {
        values.getOrPut(name) { ArrayList() }.add(value)
    }
}
