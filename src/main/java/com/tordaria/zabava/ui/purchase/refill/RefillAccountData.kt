package com.tordaria.zabava.ui.purchase.refill

import java.io.Serializable

/** What a refill of the personal account is for: the amount, in kopecks. */
data class RefillAccountData(val amount: Int) : Serializable
