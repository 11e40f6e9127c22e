/*
 * Plays UI feedback tones; the ToneGenerator is made on the first click and reused afterwards.
 */
package com.rm.apogee.audio

import android.media.AudioManager
import android.media.ToneGenerator

/** The UI's sounds, played through Android's system tones. */
object Sounds {
    /**
     * 60 is the volume on ToneGenerator's scale of 0 to 100.
     */
    private val tones by lazy { ToneGenerator(AudioManager.STREAM_SYSTEM, 60) }

    /** A short click. */
    fun click() {
        // 30 is the tone's length in milliseconds.
        tones.startTone(ToneGenerator.TONE_PROP_BEEP, 30)
    }
}
