/*
 * Second step of the details chain: takes the loaded MediaItemFullInfo and asks for the PIN
 * against its age level, with the request cancelable. It then emits the same info in place of the
 * PIN result.
 */
package com.tordaria.zabava.utils

import io.reactivex.functions.Function
import ru.rt.video.app.networkdata.data.MediaItemFullInfo
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper

class MediaItemDetailsFunction(private val helper: IPinCodeHelper) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        val mediaItemFullInfo = t as MediaItemFullInfo
        // запрос пин-кода с учётом возрастного уровня
        return helper.requestPinCodeForAgeLevel(2131427693, mediaItemFullInfo.ageLevel.id, isCancelable = true)
            .map { mediaItemFullInfo }
    }
}
