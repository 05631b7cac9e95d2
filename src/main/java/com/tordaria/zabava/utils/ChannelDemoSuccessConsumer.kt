/*
 * Opens the channel demo screen with the emitted channel, or shows the same fixed error toast as
 * ChannelDemoErrorConsumer when the value is null; a value of another type throws
 * ClassCastException.
 */
package com.tordaria.zabava.utils

import io.reactivex.functions.Consumer
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.toasty.Toasty

class ChannelDemoSuccessConsumer(private val manager: AuthorizationManager,
                                 private val router: Router) : Consumer<Any?> {

    override fun accept(t: Any?) {
        val demoChannel = t as Channel?
        if (demoChannel != null) {
            router.openChannelDemoScreen(demoChannel)
        } else {
            Toasty.error(router.context, manager.resourceResolver.getString(2131886911)).show()
        }
    }
}
