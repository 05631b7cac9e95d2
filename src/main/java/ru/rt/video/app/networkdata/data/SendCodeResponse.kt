package ru.rt.video.app.networkdata.data

/** Answer to a request for an SMS or email code: seconds to wait before another can be sent. */
data class SendCodeResponse(val resendAfter: Int)
