package ru.rt.video.app.networkdata.data

/** A channel theme is known by its id, as the server sends it (a JSON number). */
typealias ChannelTheme = Number
