package com.tordaria.zabava.alert

/** The user's answer to an alert, returned as the extra "extra_alert_result". */
enum class AlertResult { PROCEED, CANCEL }
