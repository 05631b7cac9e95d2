package com.tordaria.zabava.ui.purchase.card.view.addcard

/** A card entered to refill the personal account. */
class AddCardBeforeRefillParams(val amount: Int, canSaveCard: Boolean = true) : InputParams(canSaveCard)
