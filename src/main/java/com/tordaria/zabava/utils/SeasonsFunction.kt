/*
 * Second step of the seasons chain: reads the age level from the full info inside MediaItemData
 * and requests the PIN for it, with the request cancelable. It then re-emits the whole
 * MediaItemData so the season list reaches the consumer.
 */
package com.tordaria.zabava.utils

import io.reactivex.functions.Function
import ru.rt.video.app.domain.api.mediaitem.MediaItemData
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper

class SeasonsFunction(private val helper: IPinCodeHelper) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        val seasonsData = t as MediaItemData
        // запрос пин-кода с учётом возрастного уровня
        return helper.requestPinCodeForAgeLevel(2131427693, seasonsData.mediaItemFullInfo.ageLevel.id, isCancelable = true)
            .map { seasonsData }
    }
}
