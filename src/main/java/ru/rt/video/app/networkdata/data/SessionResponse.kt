package ru.rt.video.app.networkdata.data

/** A session the server opened: its id goes into every later request. */
data class SessionResponse(val sessionId: String)
