package com.tordaria.zabava.ui.purchase.card.view.addcard

import java.io.Serializable
import ru.rt.video.app.networkdata.data.PurchaseOption

/** What the card form is opened for; canSaveCard offers the "save card" toggle. */
sealed class InputParams(val canSaveCard: Boolean) : Serializable

/** A card entered to pay for purchaseOption. */
class AddCardBeforeBuyParams(val purchaseOption: PurchaseOption, canSaveCard: Boolean = true) : InputParams(canSaveCard)

/** A card entered to refill the personal account. */
class AddCardBeforeRefillParams(val amount: Int, canSaveCard: Boolean = true) : InputParams(canSaveCard)
