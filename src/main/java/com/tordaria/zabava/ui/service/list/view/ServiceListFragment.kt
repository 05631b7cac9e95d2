/*
 * Builds the services screen in code. It shows a text line for the current media view and a column
 * of buttons for that view's services. One button per service tab follows. The presenter, built
 * from the injected fields, pushes tabs, a media view or an error through ServiceListView. Picking
 * a tab goes back to the presenter; picking a service opens ServiceDetailsActivity for it.
 */
package com.tordaria.zabava.ui.service.list.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.ui.service.details.ServiceDetailsActivity
import com.tordaria.zabava.ui.service.list.ServiceTabItem
import com.tordaria.zabava.ui.service.list.presenter.ServiceListPresenter
import javax.inject.Inject
import ru.rt.video.app.billing.BillingEventsManager
import ru.rt.video.app.networkdata.data.ServiceTabWithMediaView
import ru.rt.video.app.networkdata.data.mediaview.MediaView
import ru.rt.video.app.profile.api.interactors.service.IServiceInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs

/** The services screen: the chosen tab's media view and its services, then a button per tab. */
class ServiceListFragment : MvpAppCompatFragment(), ServiceListView {
    @Inject lateinit var serviceInteractor: IServiceInteractor
    @Inject lateinit var billingEventsManager: BillingEventsManager
    @Inject lateinit var schedulers: RxSchedulersAbs
    @Inject lateinit var resolver: IResourceResolver
    @InjectPresenter lateinit var presenter: ServiceListPresenter
    private val root by lazy { LinearLayout(context) }
    private val content by lazy { TextView(context) }
    private val services by lazy { LinearLayout(context) }

    @ProvidePresenter
    fun providePresenter() = ServiceListPresenter(serviceInteractor, billingEventsManager, schedulers, resolver)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, where Moxy creates the presenter through
        // providePresenter, which reads these fields.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Children 0 and 1 are content and services; showServiceTabs relies on that order.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = root.apply {
        addView(content)
        addView(services)
    }

    override fun showServiceTabs(tabs: List<ServiceTabWithMediaView>) {
        // Drops every child after content and services, which are the previous tab buttons. With
        // only those two present, the count is 0 and nothing is removed.
        root.removeViews(2, root.childCount - 2)
        tabs.forEach { tab -> root.addView(Button(context).apply {
            text = tab.name
            // The tab item carries the id of the tab's media view and the tab name.
            setOnClickListener { presenter.onServiceTabSelected(ServiceTabItem(tab.mediaView.id, tab.name)) }
        }) }
    }

    override fun showMediaView(mediaView: MediaView) {
        content.text = mediaView.name
        services.removeAllViews()
        // Services from all media blocks are flattened into one column, in block order.
        mediaView.mediaBlocks.flatMap { it.services }.forEach { service -> services.addView(Button(context).apply {
            text = service.name
            setOnClickListener { startActivity(ServiceDetailsActivity.createIntent(service, context)) }
        }) }
    }

    /**
     * The message takes the place of the media view's name; the service buttons stay as they were.
     */
    override fun showError(message: String) {
        content.text = message
    }
}
