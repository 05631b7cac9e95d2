/*
 * Adds key-value pairs to a fragment's arguments and returns the same fragment for chaining.
 */
package ru.rt.video.app.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/** Puts the pairs into this fragment's arguments (Ints, Booleans, Serializables, null). */
fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    val bundle = arguments ?: Bundle()
    for ((key, value) in params) {
        // Other types match no branch and are skipped, and Strings go in through the Serializable
        // branch.
        when (value) {
            null -> bundle.putString(key, null)
            is Int -> bundle.putInt(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Serializable -> bundle.putSerializable(key, value)
        }
    }
    arguments = bundle
    return this
}
