package androidx.leanback.widget

/** A title view adapter that also shows a subtitle. */
abstract class TitleViewWithSubtitleAdapter : TitleViewAdapter() {

    abstract fun setSubtitle(subtitleText: CharSequence?)
}
