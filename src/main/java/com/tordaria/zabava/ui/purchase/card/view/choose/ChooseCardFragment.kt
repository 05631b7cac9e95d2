/*
 * Shows the bank cards and optional payment method from its arguments as a guided-step list.
 * newInstance puts both into the arguments, and providePresenter reads them back into
 * ChooseCardPresenter. The rows come back through showBankCards from ChooseCardView. A click on
 * any row just pops this step off the back stack.
 */
package com.tordaria.zabava.ui.purchase.card.view.choose

import androidx.leanback.widget.GuidedAction
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.ui.common.moxy.leanback.MvpGuidedStepFragment
import com.tordaria.zabava.ui.purchase.card.presenter.choose.BankCardAction
import com.tordaria.zabava.ui.purchase.card.presenter.choose.ChooseCardPresenter
import com.tordaria.zabava.utils.ResourceResolver
import ru.rt.video.app.networkdata.data.PaymentMethod
import ru.rt.video.app.payment.api.data.GetBankCardsResponse
import ru.rt.video.app.utils.withArguments

/** The step that offers the stored cards, and another method when one is set, to pay with. */
class ChooseCardFragment : MvpGuidedStepFragment(), ChooseCardView {

    @InjectPresenter
    lateinit var presenter: ChooseCardPresenter

    /**
     * Moxy calls this to build the presenter, so ARG_CARDS must already be in the arguments; a
     * missing value makes the non-null cast throw.
     */
    @ProvidePresenter
    fun providePresenter() = ChooseCardPresenter(ResourceResolver(requireContext())).apply {
        bankCardsResponse = requireArguments().getSerializable(ARG_CARDS) as GetBankCardsResponse
        // The safe cast leaves paymentMethod null when newInstance got no method, as its default
        // does.
        paymentMethod = requireArguments().getSerializable(ARG_PAYMENT_METHOD) as? PaymentMethod
    }

    override fun showBankCards(bankCardActions: List<BankCardAction>) {
        // Each row's id is its position in the list: the third BankCardAction gets id 2. The
        // bankCard field is not carried into the GuidedAction.
        actions = bankCardActions.mapIndexed { index, it ->
            GuidedAction.Builder(requireContext()).id(index.toLong()).title(it.title).description(it.description).build()
        }
    }

    /**
     * Every row only closes the step; action.id is not read here.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        requireFragmentManager().popBackStack()
    }

    companion object {
        private const val ARG_CARDS = "ARG_CARDS"
        private const val ARG_PAYMENT_METHOD = "ARG_PAYMENT_METHOD"

        fun newInstance(cards: GetBankCardsResponse, paymentMethod: PaymentMethod? = null) =
            ChooseCardFragment().withArguments(ARG_CARDS to cards, ARG_PAYMENT_METHOD to paymentMethod)
    }
}
