/*
 * Loads service tabs with their media views, caches them and hands them to the view, reloading
 * whenever a content purchase event arrives. A selected tab is resolved to its media view through
 * the cached list, so selection works only after a successful load. Subscriptions go through
 * addDisposable.
 */
package com.tordaria.zabava.ui.service.list.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.service.list.ServiceTabItem
import com.tordaria.zabava.ui.service.list.view.ServiceListView

import ru.rt.video.app.utils.rx.ioToMain

import kotlin.collections.emptyList

import ru.rt.video.app.billing.api.IBillingEventsManager
import ru.rt.video.app.networkdata.data.ServiceTabWithMediaView
import ru.rt.video.app.profile.api.interactors.service.IServiceInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

import timber.log.Timber

@InjectViewState
class ServiceListPresenter(
        private val serviceInteractor: IServiceInteractor,
        private val billingEventsManager: IBillingEventsManager,
        private val rxSchedulersAbs: RxSchedulersAbs,
        private val resourceResolver: IResourceResolver
) : BaseMvpPresenter<ServiceListView>() {

    private var serviceTabs = emptyList<ServiceTabWithMediaView>()

    fun onServiceTabSelected(item: ServiceTabItem) {

        // Matches the tab item id against each media view id; the first match wins and no match
        // shows nothing.
        serviceTabs.firstOrNull { it.mediaView.id == item.id }
                ?.let { viewState.showMediaView(it.mediaView) }
    }

    override fun onFirstViewAttach() {
        loadServiceTabs()

        billingEventsManager
                .getContentPurchasedObservable()
                .subscribe { loadServiceTabs() }
                .apply(::addDisposable)
    }

    private fun loadServiceTabs() {
        serviceInteractor
                .getServiceTabsWithMediaViews()
                .let { it.ioToMain(rxSchedulersAbs) }
                .let { wrap(it) }
                .subscribe({ tabs ->
                    serviceTabs = tabs
                    // The cache is set before the view is told, so a selection made from the shown
                    // tabs finds them.
                    viewState.showServiceTabs(tabs)
                }, { error ->
                    viewState.showError(resourceResolver.getString(R.string.loading_data_error_message))
                    Timber.e(error)
                })
                .apply(::addDisposable)
    }
}
