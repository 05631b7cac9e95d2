/*
 * Plays a channel's demo. The channel id comes in the arguments, and the channel is fetched from
 * the API once the view exists. Its name goes into the demo label and its url starts the
 * PlayerView. A null url or a failed fetch shows an error toast instead. Dependencies come from
 * the app component extended with TvChannelModule. When the view is torn down, the fetch is
 * disposed and the player stopped.
 */
package com.tordaria.zabava.ui.tvcard.demo.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.restream.viewrightplayer2.ui.views.PlayerView
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.tvchannel.TvChannelModule
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import ru.rt.video.app.utils.withArguments

/**
 * The demo of a channel: loads the channel by its id and plays its stream under a demo label,
 * without the controls of the full player.
 */
class TvChannelDemoFragment : Fragment() {

    @Inject
    lateinit var remoteApi: IRemoteApi

    @Inject
    lateinit var rxSchedulersAbs: RxSchedulersAbs

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so both fields are set before any view callback.
        appComponent.plus(TvChannelModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tv_channel_demo_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when no id was put in the arguments.
        val channelId = requireArguments().getInt(ARG_CHANNEL_ID)
        disposable = remoteApi.getChannel(channelId).ioToMain(rxSchedulersAbs).subscribe({ channel ->
            view.findViewById<TextView>(R.id.demo_channel_name).text = getString(R.string.tv_channel_demo, channel.name)
            // A null url falls through to the error toast and the player is not started.
            channel.url?.let { view.findViewById<PlayerView>(R.id.player_view).play(it) }
                ?: Toasty.error(requireContext(), getString(R.string.cant_start_playback)).show()
        }, { Toasty.error(requireContext(), getString(R.string.cant_start_playback)).show() })
    }

    override fun onDestroyView() {
        disposable?.dispose()
        // Stops the player while the view still exists, before super.onDestroyView runs.
        view?.findViewById<PlayerView>(R.id.player_view)?.stop()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CHANNEL_ID = "ARG_CHANNEL_ID"

        fun newInstance(channelId: Int): TvChannelDemoFragment =
            TvChannelDemoFragment().withArguments(ARG_CHANNEL_ID to channelId)
    }
}
