package ru.rt.video.app.networkdata.data

/** What a media position or a content id refers to. */
enum class ContentType { CHANNEL, EPG, MEDIA_ITEM, SERVICE }
