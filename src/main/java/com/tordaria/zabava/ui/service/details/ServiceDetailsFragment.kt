/*
 * Reads the Service from the host activity's intent and builds the layout in code: the name, then
 * a header from ServiceDetailsHeaderPresenter that holds the actions adapter. showService redraws
 * the status label and one action per purchase option from the current service value. A click
 * swaps that action for a progress indicator and calls buy with its option id. On success the
 * service is copied with that option marked purchased and a purchase event is sent. Whatever the
 * outcome, showService rebuilds the actions.
 */
package com.tordaria.zabava.ui.service.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.mediaitem.details.widget.CustomAction
import com.tordaria.zabava.ui.mediaitem.details.widget.ProgressIndicatorAction
import com.tordaria.zabava.ui.service.details.presenter.ServiceDetailsHeaderPresenter
import com.tordaria.zabava.ui.service.details.widget.OneLineActionPresenter
import com.tordaria.zabava.utils.PurchaseHelper
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.billing.BillingEventsManager
import ru.rt.video.app.networkdata.data.Service
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/** A service's name, status label and an action per purchase option; an action buys its option. */
class ServiceDetailsFragment : Fragment(), OnActionClickedListener {
    @Inject lateinit var api: IRemoteApi
    @Inject lateinit var schedulers: RxSchedulersAbs
    @Inject lateinit var billingEventsManager: BillingEventsManager
    private val actions = ArrayObjectAdapter(OneLineActionPresenter(android.R.drawable.btn_default))
    private val header = ServiceDetailsHeaderPresenter(actions, this)
    private val disposables = CompositeDisposable()
    private lateinit var service: Service

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so the fields are set before the rest of creation.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        // The extra must hold a Service; otherwise the cast throws.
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
        // The label reflects all options together, through PurchaseHelper.isPurchased.
        header.setStatusLabel(PurchaseHelper.StatusLabel(PurchaseHelper(options).isPurchased, getString(R.string.service_details_purchased)))
        actions.clear()
        // Each action's id is its purchase option id. The flag passed is the inverse of
        // isPurchased, so only unbought options get true.
        options.forEach { actions.add(CustomAction(it.id.toLong(), it.title.orEmpty(), !it.isPurchased)) }
    }

    override fun onActionClicked(action: Action) {
        // The progress indicator takes the clicked action's place, so the row keeps its position
        // during the purchase.
        actions.replace(actions.indexOf(action), ProgressIndicatorAction(action.id))
        disposables.add(api.buy(action.id.toInt()).ioToMain(schedulers).subscribe({
            if (it.success) {
                // Actions exist only when purchaseOptions is non-null, so the !! holds for any
                // click. Only the option whose id matches the clicked action changes.
                val purchaseOptions = service.purchaseOptions!!.map { o -> if (o.id.toLong() == action.id) o.copy(isPurchased = true) else o }
                service = service.copy(purchaseOptions = purchaseOptions)
                billingEventsManager.notifyContentPurchased(service)
            }
            // Also runs when success is false, and the error branch calls it too. Both put a
            // normal action back in place of the progress indicator.
            showService()
        }, { showService() }))
    }

    override fun onDestroy() {
        // Disposing cancels any purchase in flight, so its callback never runs on a destroyed
        // fragment.
        disposables.dispose()
        super.onDestroy()
    }
}
