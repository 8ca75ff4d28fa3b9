/*
 * When the adapter attaches, every kind takes one path. It builds an encoder from the session's
 * factory on the session's executor, hands the encoder's input to the surface request's tracker
 * future, and then completes the adapter's future with the encoder.
 */
package mediacommon

import androidx.concurrent.futures.CallbackToFutureAdapter
import encoder.EncoderSettings
import recorder.EncoderSession
import surface.PendingSurface

// Kind 5: creates the session's encoder with the settings and services the surface request with its input.
class ConfigureTask(
    private val session: EncoderSession,
    private val kind: Int,
    private val request: PendingSurface,
    private val settings: EncoderSettings
) : CallbackToFutureAdapter.Resolver<Any?> {

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            else -> try {
                val encoder = session.encoderFactory(session.executor, settings)
                request.serviceTracker.future.set(encoder.input)
                completer.set(encoder)
            } catch (e: Exception) {
                // A failure from the factory or the tracker fails the future instead of escaping
                // attachCompleter.
                completer.setException(e)
            }
        }
        return "ConfigureVideoEncoderSession"
    }
}
