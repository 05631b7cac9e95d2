package ru.rt.video.app.utils

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/** Puts the pairs into this fragment's arguments (Strings, numbers, booleans, Parcelables, Serializables). */
fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    val bundle = arguments ?: Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Argument $key of type ${value.javaClass.name} cannot be put in a Bundle")
        }
    }
    arguments = bundle
    return this
}
