package ru.rt.video.app.domain.api.mediaitem

import java.io.Serializable

import ru.rt.video.app.networkdata.data.MediaItemFullInfo
import ru.rt.video.app.networkdata.data.SeasonList

/** A media item's details together with its seasons (none for a film). */
data class MediaItemData(
    val mediaItemFullInfo: MediaItemFullInfo,
    val seasonList: SeasonList? = null
) : Serializable {
    fun hasSeasons(): Boolean = !seasonList?.items.isNullOrEmpty()
}
