// Stand-in for the web view plug-in's pigeon codec bound to its registrar: an instance travels as its identifier.
package m9

import unnamed.DefaultMessageCodec
import webview.ApiRegistrar
import webview.InstanceRegistry
import java.io.DataOutputStream
import java.nio.ByteBuffer

/**
 * Values of other types go out as byte 128 and their registry identifier; type 128 reads pass
 * through registry.translate.
 */
class g_2(@JvmField val a: Any?) : DefaultMessageCodec(5) {
    private val registry get() = (a as ApiRegistrar).instanceManager as InstanceRegistry

    override fun writeValue(out: DataOutputStream, value: Any?) {
        if (value == null || value is Boolean || value is Number || value is String || value is ByteArray ||
            value is List<*> || value is Map<*, *>) {
            super.writeValue(out, value)
            return
        }
        out.write(128)
        super.writeValue(out, registry.identifierOf(value))
    }

    override fun readValueOfType(type: Int, buffer: ByteBuffer): Any? =
        if (type == 128) registry.translate((readValue(buffer) as Number).toLong()) else super.readValueOfType(type, buffer)
}
