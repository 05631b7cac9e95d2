/*
 * Turns a picked search suggestion into playback: the channel id comes in as the suggestion's
 * extra data, tvInteractor loads that channel, and router opens the TV player with it. The
 * activity finishes in every outcome. It finishes at once when the id is missing or is not a
 * number, after opening the player on success, and after an error toast on failure. The load's
 * subscription is kept so that onDestroy can drop it.
 */
package com.tordaria.zabava.system.search.redirect

import android.app.SearchManager
import android.os.Bundle
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.utils.Router
import io.reactivex.disposables.Disposable
import ru.rt.video.app.domain.api.tv.ITvInteractor
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import com.tordaria.zabava.utils.ErrorMessageResolver
import javax.inject.Inject

/**
 * Opened by the system search when the user picks a channel it found: loads the channel and
 * starts watching it.
 */
class SearchRedirectActivity : BaseActivity() {

    @Inject
    lateinit var tvInteractor: ITvInteractor

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var rxSchedulers: RxSchedulersAbs

    @Inject
    lateinit var errorMessageResolver: ErrorMessageResolver

    private var disposable: Disposable? = null

    override fun inject() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EXTRA_DATA_KEY carries the row's suggest_intent_extra_data; "42" gives 42, while a null
        // extra or "abc" gives null.
        val channelId = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY)?.toIntOrNull()
        if (channelId == null) {
            finish()
            return
        }
        disposable = tvInteractor.getChannel(channelId)
            .ioToMain(rxSchedulers)
            .subscribe({
                router.openTvPlayer(it)
                finish()
            }, {
                Toasty.error(this, errorMessageResolver.getErrorMessage(it)).show()
                finish()
            })
    }

    override fun onDestroy() {
        // Disposing stops a load that is still running from calling back into an activity that has
        // been destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        /** The data the search hands back when this channel is picked: the channel's id. */
        fun createIntent(channel: Channel): String = channel.id.toString()
    }
}
