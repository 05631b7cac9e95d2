package com.tordaria.zabava.ui.purchase.card.presenter.choose

import ru.rt.video.app.payment.api.data.BankCard

/** A choice on the card screen: a stored card, or (bankCard null) another payment method. */
data class BankCardAction(val title: String, val description: String, val bankCard: BankCard?)
