/*
 * Leanback guided-step screen shown when playback fails, backed by PlayerErrorPresenter.
 * newInstance packs the exception's recoverability, whether it is a VmxPlayerException, and an
 * ErrorType into arguments. Lazy properties read these back to choose the guidance text and the
 * buttons. Retry and close finish the guided steps and notify the target fragment through
 * PlayerErrorCallback. A click with the report id loads system info, maps it through
 * SendReportMapper, and hands the outcome to the success or error consumer.
 * MainActivity.errorActive is set in onCreate and cleared in onDestroyView.
 */
package com.tordaria.zabava.ui.error.player.view

import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.restream.viewrightplayer2.util.PlayerException
import com.restream.viewrightplayer2.util.VmxPlayerException
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.error.ErrorModule
import com.tordaria.zabava.ui.BackButtonPressedListener
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.common.moxy.leanback.MvpGuidedStepFragment
import com.tordaria.zabava.ui.error.ErrorType
import com.tordaria.zabava.ui.error.player.presenter.PlayerErrorPresenter
import com.tordaria.zabava.ui.error.player.presenter.SendReportErrorConsumer
import com.tordaria.zabava.ui.error.player.presenter.SendReportMapper
import com.tordaria.zabava.ui.error.player.presenter.SendReportSuccessConsumer
import com.tordaria.zabava.utils.ResourceResolver
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.ioToMain
import ru.rt.video.app.utils.withArguments
import ru.rt.video.app.utils.IResourceResolver
import javax.inject.Inject

/**
 * Экран ошибки воспроизведения плеера.
 */
class PlayerErrorFragment : MvpGuidedStepFragment(), PlayerErrorView, BackButtonPressedListener {

    /**
     * Ids tell onGuidedActionClicked which action was clicked. Both retry-style buttons share
     * ACTION_ID_RETRY.
     */
    companion object {
        private const val ACTION_ID_RETRY = 1L
        private const val ACTION_ID_CLOSE = 2L
        private const val ACTION_ID_SEND_REPORT = 3L

        /**
         * The argument keys written here must match the ones the lazy properties below read.
         */
        fun newInstance(exception: PlayerException, errorType: ErrorType): PlayerErrorFragment {
            val isRecoverable = exception.isRecoverable
            val isVmxException = exception is VmxPlayerException
            val fragment = PlayerErrorFragment()
            fragment.withArguments(
                Pair("IS_RECOVERABLE", isRecoverable),
                Pair("IS_VMX_EXCEPTION", isVmxException),
                Pair("ERROR_TYPE", errorType)
            )
            return fragment
        }
    }

    /**
     * Set by injection in onCreate, then returned to Moxy by providePresenter.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: PlayerErrorPresenter

    @ProvidePresenter
    fun providePresenter(): PlayerErrorPresenter = presenter

    @Inject
    lateinit var resourceResolver: IResourceResolver

    override fun showMessage(message: String) {
        Toasty.normal(requireActivity(), message).show()
    }

    /**
     * These lazy reads need arguments set, as newInstance does. Without a bundle the first access
     * throws.
     */
    private val isRecoverable by lazy { arguments!!.getBoolean("IS_RECOVERABLE", false) }

    private val isVmxException by lazy { arguments!!.getBoolean("IS_VMX_EXCEPTION", false) }

    /**
     * The cast throws if the key is missing, because null cannot become a non-null ErrorType.
     */
    private val errorType by lazy { arguments!!.getSerializable("ERROR_TYPE") as ErrorType }

    override fun getThemeResId() = R.style.PlayerErrorTheme

    /**
     * Injection runs before super.onCreate, so the presenter and resourceResolver are already set
     * during base-class setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MainActivity.errorActive = true
        val appComponent = this.appComponent
        val errorComponent = appComponent.errorComponent(ErrorModule())
        errorComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        MainActivity.errorActive = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        this.view?.requestFocus()
    }

    override fun showError(error: Throwable, message: String) {
        Toasty.error(requireActivity(), message).show()
    }

    /**
     * Finishes the guided steps first, then passes isRecoverable to the target. If the target is
     * not a PlayerErrorCallback, the call is skipped.
     */
    override fun close() {
        finishGuidedStepSupportFragments()
        (targetFragment as? PlayerErrorCallback)?.onCloseRequested(isRecoverable)
    }

    /**
     * Back always closes the screen and reports the event as handled.
     */
    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    /**
     * The Vmx check comes first. A Vmx failure with NOT_IN_ARCHIVE_ERROR still shows the upgrade
     * text.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title: String
        val description: String?
        when {
            isVmxException -> {
                title = getString(R.string.cant_start_playback)
                description = getString(R.string.need_upgrade_os)
            }
            errorType == ErrorType.NOT_IN_ARCHIVE_ERROR -> {
                title = getString(R.string.error_not_in_archive_error_message)
                description = null
            }
            else -> {
                title = getString(R.string.cant_start_playback)
                description = null
            }
        }

        // The cast expects the injected IResourceResolver to be a ResourceResolver, whose context
        // loads the icon.
        return GuidanceStylist.Guidance(
            title,
            description,
            null,
            AppCompatResources.getDrawable((resourceResolver as ResourceResolver).context, R.drawable.ic_oops)
        )
    }

    /**
     * Buttons appear in this order: optional retry, optional archive button, then close. A
     * recoverable NOT_IN_ARCHIVE_ERROR gets two buttons with the same id, and both lead to
     * onRetry.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        if (isRecoverable) {
            actions.add(
                GuidedAction.Builder(requireContext())
                    .id(ACTION_ID_RETRY)
                    .title(R.string.try_again)
                    .build()
            )
        }
        if (errorType == ErrorType.NOT_IN_ARCHIVE_ERROR) {
            actions.add(
                GuidedAction.Builder(requireContext())
                    .id(ACTION_ID_RETRY)
                    .title(R.string.error_not_in_archive_error_button_text)
                    .build()
            )
        }
        actions.add(
            GuidedAction.Builder(requireContext())
                .id(ACTION_ID_CLOSE)
                .title(R.string.dialog_close)
                .multilineDescription(true)
                .build()
        )
    }

    /**
     * Clicks go through the presenter's viewState, which calls back into this view's onRetry or
     * close.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when(action.id) {
            ACTION_ID_RETRY -> presenter.viewState.onRetry()
            ACTION_ID_CLOSE -> presenter.viewState.close()
            ACTION_ID_SEND_REPORT -> {
                // Loads the system info and sends it to support
                val single = presenter.systemInfoLoader.loadSystemInfo().map(SendReportMapper(presenter))
                // unsubscribeOnDestroy ties the disposable to the presenter's lifetime.
                val disposable = single.ioToMain(presenter.rxSchedulersAbs)
                    .subscribe(SendReportSuccessConsumer(presenter), SendReportErrorConsumer(presenter))
                presenter.unsubscribeOnDestroy(disposable)
            }
        }
    }

    /**
     * Works like close, but passes errorType to the target instead of isRecoverable.
     */
    override fun onRetry() {
        finishGuidedStepSupportFragments()
        (targetFragment as? PlayerErrorCallback)?.onRetryRequested(errorType)
    }

    /**
     * The target fragment implements this interface. In close, shouldRetry receives isRecoverable.
     */
    interface PlayerErrorCallback {
        fun onRetryRequested(errorType: ErrorType)
        fun onCloseRequested(shouldRetry: Boolean)
    }


}
