/*
 * Robolectric test that sends strings over MainActivity's channel through the activity's messenger
 * and checks the replies. A -Dmessage property sends one extra message and prints its reply.
 */
package com.example.flutter3_chat

import android.os.Looper
import messaging.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replies.MessageReply
import unnamed.DefaultMessageCodec
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Also the README's start: `-Dmessage=...` picks the message sent on the app's channel. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Sends one message and blocks until the reply callback has stored the answer and released the
     * latch.
     */
    private fun send(activity: MainActivity, message: String): Any? {
        val channel = BasicMessageChannel(10, activity.messenger, MainActivity.CHANNEL, DefaultMessageCodec(1), null)
        var answer: Any? = null
        val done = CountDownLatch(1)
        channel.send(message, object : MessageReply {
            override fun reply(message: Any?) {
                answer = message
                done.countDown()
            }
        })
        // If the reply is posted to the main looper, it only runs when Robolectric idles that
        // looper. So the loop idles it every 10 ms until the reply arrives, and it never ends if
        // no reply comes.
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer
    }

    @Test
    fun messagesOnTheAppChannelAreAnsweredByProcess() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        System.getProperty("message")?.let { println("reply: ${send(activity, it)}") }
        // A run of spaces counts as one separator: "hello   from the start" has 4 words and comes
        // back joined by single spaces.
        assertEquals("4 words: hello from the start", send(activity, "hello   from the start"))
        // A blank message is answered with an error list of code, message and null details.
        assertEquals(listOf("ERROR", "Failed to process the message", null), send(activity, "  "))
    }
}
