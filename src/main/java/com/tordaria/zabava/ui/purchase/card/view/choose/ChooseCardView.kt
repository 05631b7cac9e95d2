/*
 * View of the card choice step; the rows to list reach it through showBankCards.
 */
package com.tordaria.zabava.ui.purchase.card.view.choose

import com.arellomobile.mvp.MvpView
import com.tordaria.zabava.ui.purchase.card.presenter.choose.BankCardAction

interface ChooseCardView : MvpView {
    fun showBankCards(bankCardActions: List<BankCardAction>)
}
