package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** The content a request added (to reminders, favourites ...): its id and what kind it is. */
data class ContentData(val contentId: Int = 0, val contentType: ContentType = ContentType.EPG) : Serializable
