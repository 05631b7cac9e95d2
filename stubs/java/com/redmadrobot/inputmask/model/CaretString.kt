// Stand-in for redmadrobot input-mask (com.redmadrobot:input-mask-android): CaretString, a text
// with the position of the caret in it.
package com.redmadrobot.inputmask.model

data class CaretString(val string: String, val caretPosition: Int)
