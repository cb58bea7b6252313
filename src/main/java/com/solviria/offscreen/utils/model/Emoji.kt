package com.solviria.offscreen.utils.model

import java.io.Serializable

/**
 * One emoji of the picker: [emoji] is its text.
 */
data class Emoji(val emoji: String = "") : Serializable
