/*
 * Holds the messenger and a lazily built codec that extends the standard codec with the plug-in's
 * types. Each custom value is written as its tag byte followed by a standard value: an enum's
 * ordinal, or a list of fields in constructor order. Reading dispatches on the tag and rebuilds
 * the object from that value.
 */
package purchases

import app.engine.MessengerHost
import messages.MessageCodec
import unnamed.DefaultMessageCodec
import java.io.DataOutputStream
import java.nio.ByteBuffer

// The Dart side of the in-app purchase plug-in, reached through the messenger.
class InAppPurchaseApi(@JvmField val messenger: MessengerHost) {
    companion object {
        // The standard codec plus the plug-in's types: 129 ProductType, 130 PurchaseDetails, 131 ProductEntry.
        @JvmField
        val codec: Lazy<MessageCodec<Any?>> = lazy {
            object : DefaultMessageCodec(3) {
                override fun writeValue(out: DataOutputStream, value: Any?): Unit = when (value) {
                    is ProductType -> { out.write(129); writeValue(out, value.ordinal) }
                    is PurchaseDetails -> {
                        out.write(130)
                        writeValue(out, listOf(value.originalExternalTransactionId, value.externalTransactionToken, value.products))
                    }
                    is ProductEntry -> { out.write(131); writeValue(out, listOf(value.id, value.title, value.type)) }
                    else -> super.writeValue(out, value)
                }

                override fun readValueOfType(type: Int, buffer: ByteBuffer): Any? = when (type) {
                    // The ordinal indexes values(), so SUBS goes out as 129 then 1, and reordering
                    // the enum changes what stored ordinals decode to.
                    129 -> ProductType.values()[readValue(buffer) as Int]
                    130 -> (readValue(buffer) as List<*>).let {
                        // Fields are taken by position in the same order writeValue lists them.
                        PurchaseDetails(it[0] as String?, it[1] as String, it[2] as List<ProductEntry>)
                    }
                    131 -> (readValue(buffer) as List<*>).let { ProductEntry(it[0] as String, it[1] as String, it[2] as ProductType) }
                    else -> super.readValueOfType(type, buffer)
                }
            }
        }
    }
}
