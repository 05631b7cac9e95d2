package ru.rt.video.app.networkdata.data.mediaview

/** A target that opens one of the app's screens. */
class TargetScreen(link: TargetLink.ScreenItem) : Target<TargetLink.ScreenItem>(link) {
    override fun equals(other: Any?) = other is TargetScreen && other.link == link
    override fun hashCode() = link.hashCode()
}
