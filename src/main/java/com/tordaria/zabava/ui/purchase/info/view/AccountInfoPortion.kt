package com.tordaria.zabava.ui.purchase.info.view

/** One row of the account info screen: a label and its value. */
data class AccountInfoPortion(val title: String, val info: String)
