/*
 * Builds the payments and purchases step. When the view is created, it loads the account summary,
 * bank cards and purchases together. It then lists the payment methods, the balance, each card and
 * two commands as guided actions. The purchases go into a grid that replaces the step's content
 * area. The loaded cards and the first payment method are kept for the refill command, which
 * passes them to ChooseCardFragment. The host must be PurchaseHistoryActivity, which supplies the
 * API, router and schedulers.
 */
package com.tordaria.zabava.ui.purchase.history

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridView
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.purchase.card.presenter.AddGuidedStepAction
import com.tordaria.zabava.ui.purchase.card.view.addcard.AddCardFragment
import com.tordaria.zabava.ui.purchase.card.view.choose.ChooseCardFragment
import com.tordaria.zabava.ui.purchase.history.widget.PurchaseGuidedAction
import com.tordaria.zabava.ui.purchase.history.widget.PurchaseHistoryActionsStylist
import com.tordaria.zabava.ui.purchase.history.widget.PurchasePresenter
import com.tordaria.zabava.ui.purchase.history.widget.TitlePresenter
import com.tordaria.zabava.ui.purchase.info.view.AccountInfoActivity
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import ru.rt.video.app.networkdata.data.PaymentMethod
import ru.rt.video.app.payment.api.data.GetBankCardsResponse
import ru.rt.video.app.utils.kopecksToRubles
import ru.rt.video.app.utils.rx.ioToMain

class PurchaseHistoryFragment : GuidedStepSupportFragment() {
    /**
     * Cast on each use; it throws if the fragment sits in any other activity.
     */
    private val host get() = activity as PurchaseHistoryActivity
    private var disposable: Disposable? = null
    /**
     * Starts as an empty response, so a refill click before loading finishes still has cards to
     * pass.
     */
    private var cards = GetBankCardsResponse()
    private var paymentMethod: PaymentMethod? = null

    override fun onCreateActionsStylist(): GuidedActionsStylist = PurchaseHistoryActionsStylist()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenters = listOf(TitlePresenter(), PurchasePresenter())
        val rows = ArrayObjectAdapter(object : PresenterSelector() {
            // Index 0 draws the header String, anything else a purchase. The rows hold one title
            // String followed by the purchases.
            override fun getPresenter(item: Any) = presenters[if (item is String) 0 else 1]
        })
        // The step's own content area is emptied and the grid becomes its only child.
        view.findViewById<ViewGroup>(R.id.content_fragment).apply { removeAllViews() }
            .addView(VerticalGridView(view.context).apply { adapter = ItemBridgeAdapter(rows) })
        val api = host.remoteApi
        // zip waits for all three calls and fails as a whole if any one fails. That failure sends
        // the user to the error screen.
        disposable = Single.zip(api.getAccountSummary(), api.getBankCards(), api.getPurchases(), Function3(::Triple))
            .ioToMain(host.rx)
            .subscribe({ (summary, cards, purchases) ->
                this.cards = cards
                // Only the first payment method is kept for the card choice.
                paymentMethod = summary.paymentMethods?.firstOrNull()
                // The ids mark the kind of row: 10 payment method, 11 balance, 12 card, 13 add
                // card, 14 refill. Several rows can share 10 or 12, and only 11, 13 and 14 are
                // handled on click. A null ossBalance shows as 0 rubles. The balance row is the
                // only one built with main set to true. A card row shows the last four characters
                // of the card number as its description.
                setActions(summary.paymentMethods.orEmpty().map { action(10, it.description) } + listOf(action(11, getString(R.string.account_info_fragment_title),
                    getString(R.string.value_rubles, (summary.ossBalance ?: 0).kopecksToRubles()), true)) +
                    cards.safeItems.map { action(12, it.type.name, it.cardNumber.takeLast(4)) } +
                    action(13, getString(R.string.add_card_fragment_title)) + action(14, getString(R.string.refill_account_button)))
                // The title String goes first so the selector draws it with TitlePresenter.
                rows.setItems(listOf(getString(R.string.my_screen_action_payments)) + purchases, null)
            }, { host.router.openErrorScreen() })
    }

    /**
     * The id passed in is the kind of row, not a unique key.
     */
    private fun action(id: Long, title: String, description: String = "", main: Boolean = false): GuidedAction =
        PurchaseGuidedAction(main).apply {
            this.id = id
            this.title = title
            this.description = description
        }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            11L -> startActivity(AccountInfoActivity.createIntent(host))
            13L -> AddGuidedStepAction(AddCardFragment.newInstance()).invoke(host.router)
            // Opens the card choice with whatever cards and method were last loaded, or the empty
            // defaults if loading has not finished.
            14L -> GuidedStepSupportFragment.add(requireFragmentManager(), ChooseCardFragment.newInstance(cards, paymentMethod), R.id.guided_content)
        }
    }

    override fun onDestroyView() {
        // Stops a pending load so its callback does not touch a view that is gone.
        disposable?.dispose()
        super.onDestroyView()
    }
}
