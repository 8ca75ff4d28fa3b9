/*
 * Keeps one SoundPool so other code can share and reach it.
 */
package app.audio.pool

import android.media.SoundPool

class SoundPoolHolder(@JvmField val soundPool: SoundPool)
