package com.tordaria.zabava.alert

import java.io.Serializable

/** What an alert shows: a title, a subtitle and the text of its proceed button. */
data class AlertParams(
    val title: String,
    val subtitle: String,
    val proceedButtonText: String
) : Serializable
