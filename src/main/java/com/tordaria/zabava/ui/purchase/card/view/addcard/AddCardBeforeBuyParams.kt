package com.tordaria.zabava.ui.purchase.card.view.addcard

import ru.rt.video.app.networkdata.data.PurchaseOption

/** A card entered to pay for purchaseOption. */
class AddCardBeforeBuyParams(val purchaseOption: PurchaseOption, canSaveCard: Boolean = true) : InputParams(canSaveCard)
