// Stand-in for redmadrobot input-mask (com.redmadrobot:input-mask-android): Notation, a custom
// mask character and the characters it accepts.
package com.redmadrobot.inputmask.model

data class Notation(val character: Char, val characterSet: String, val isOptional: Boolean)
