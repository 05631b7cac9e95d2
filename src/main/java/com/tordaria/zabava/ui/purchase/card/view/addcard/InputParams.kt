package com.tordaria.zabava.ui.purchase.card.view.addcard

import java.io.Serializable

/** What the card form is opened for; canSaveCard offers the "save card" toggle. */
sealed class InputParams(val canSaveCard: Boolean) : Serializable
