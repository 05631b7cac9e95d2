/*
 * Builds the list of card choices for a choose-card view when the view first attaches. Saved bank
 * cards are sorted by card number and turned into actions. A trailing entry with no card is added
 * when a payment method is set. The response has to be assigned before that first attach.
 */
package com.tordaria.zabava.ui.purchase.card.presenter.choose

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.purchase.card.view.choose.ChooseCardView
import com.tordaria.zabava.ui.purchase.refill.RefillAccountData
import ru.rt.video.app.networkdata.data.PaymentMethod
import ru.rt.video.app.payment.api.data.BankCard
import ru.rt.video.app.payment.api.data.GetBankCardsResponse
import ru.rt.video.app.utils.IResourceResolver

@InjectViewState
class ChooseCardPresenter(private val resourceResolver: IResourceResolver)
    : BaseMvpPresenter<ChooseCardView>() {

    /**
     * Being lateinit, reading it in onFirstViewAttach before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bankCardsResponse: GetBankCardsResponse
    var selectedBankCard: BankCard? = null
    var paymentMethod: PaymentMethod? = null

    var refillAccountData: RefillAccountData? = null

    override fun onFirstViewAttach() {
        val bankCardActions = bankCardsResponse.safeItems
                .sortedBy { it.cardNumber }
                .map { BankCardAction(it.cardNumber, it.bankName, it) }

        // An extra "other payment method" entry is offered only when a payment method is set
        val actionsWithOption = if (paymentMethod != null) {
            // Unlike the card entries, this one carries a null card and an empty second text.
            bankCardActions + BankCardAction(resourceResolver.getString(R.string.payment_card_method_action), "", null)
        } else {
            bankCardActions
        }
        viewState.showBankCards(actionsWithOption)
    }

}
