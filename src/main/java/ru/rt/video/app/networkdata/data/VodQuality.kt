package ru.rt.video.app.networkdata.data

/** The picture quality a video is offered in. */
enum class VodQuality {
    QUALITY_SD,
    QUALITY_HD,
    QUALITY_FULL_HD,
    QUALITY_4K,
    QUALITY_3D
}
