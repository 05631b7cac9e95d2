/*
 * Final step of the details chain: opens the details screen for the emitted info with a null
 * second argument. When the value is null it shows the fixed error toast, and a value of another
 * type throws ClassCastException.
 */
package com.tordaria.zabava.utils

import io.reactivex.functions.Consumer
import ru.rt.video.app.networkdata.data.MediaItemFullInfo
import ru.rt.video.app.toasty.Toasty

class MediaItemDetailsSuccessConsumer(private val manager: AuthorizationManager,
                                      private val router: Router) : Consumer<Any?> {

    override fun accept(t: Any?) {
        val mediaItemFullInfo = t as MediaItemFullInfo?
        if (mediaItemFullInfo != null) {
            router.openMediaItemDetailsScreen(mediaItemFullInfo, null)
        } else {
            Toasty.error(router.context, manager.resourceResolver.getString(2131886911)).show()
        }
    }
}
