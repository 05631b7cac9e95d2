package ru.rt.video.app.networkdata.data

/** How a content item is paid for. */
enum class UsageModel { SERVICE, SVOD, TVOD, EST, FREE }
