package com.tordaria.zabava.ui.service.details

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.leanback.widget.*
import com.tordaria.zabava.ui.mediaitem.details.widget.*
import com.tordaria.zabava.utils.PurchaseHelper
import javax.inject.Inject
import ru.rt.video.app.networkdata.data.Service
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.ioToMain

/** A service's name, status label and an action per purchase option; an action buys its option. */
class ServiceDetailsFragment : androidx.fragment.app.Fragment(), OnActionClickedListener {
    @Inject lateinit var api: ru.rt.video.app.api.IRemoteApi
    @Inject lateinit var schedulers: ru.rt.video.app.utils.rx.RxSchedulersAbs
    @Inject lateinit var billingEventsManager: ru.rt.video.app.billing.BillingEventsManager
    private val actions = ArrayObjectAdapter(com.tordaria.zabava.ui.service.details.widget.OneLineActionPresenter(android.R.drawable.btn_default))
    private val header = com.tordaria.zabava.ui.service.details.presenter.ServiceDetailsHeaderPresenter(actions, this)
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private lateinit var service: Service

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        service = requireActivity().intent.getSerializableExtra("EXTRA_SERVICE_ITEM") as Service
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = service.name })
        addView(header.onCreateViewHolder(this).view)
        showService()
    }

    private fun showService() {
        val options = service.purchaseOptions.orEmpty()
        header.setStatusLabel(PurchaseHelper.StatusLabel(PurchaseHelper(options).isPurchased, getString(com.tordaria.zabava.R.string.service_details_purchased)))
        actions.clear()
        options.forEach { actions.add(CustomAction(it.id.toLong(), it.title.orEmpty(), !it.isPurchased)) }
    }

    override fun onActionClicked(action: Action) {
        actions.replace(actions.indexOf(action), ProgressIndicatorAction(action.id))
        disposables.add(api.buy(action.id.toInt()).ioToMain(schedulers).subscribe({
            if (it.success) {
                service = service.copy(purchaseOptions = service.purchaseOptions!!.map { o -> if (o.id.toLong() == action.id) o.copy(isPurchased = true) else o })
                billingEventsManager.notifyContentPurchased(service)
            }
            showService()
        }, { showService() }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
