/*
 * Ignores the error and shows a fixed error toast from the manager's resource resolver when
 * loading the demo channel fails.
 */
package com.tordaria.zabava.utils

import io.reactivex.functions.Consumer
import ru.rt.video.app.toasty.Toasty

class ChannelDemoErrorConsumer(private val manager: AuthorizationManager,
                               private val router: Router) : Consumer<Any?> {

    override fun accept(t: Any?) {
        Toasty.error(router.context, manager.resourceResolver.getString(2131886911)).show()
    }
}
