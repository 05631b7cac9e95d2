package com.tordaria.zabava.ui.purchase.history.widget

import androidx.leanback.widget.GuidedAction

/** A payment-method row of the purchase screens; isMainVisible marks the main method. */
class PurchaseGuidedAction(val isMainVisible: Boolean) : GuidedAction()
