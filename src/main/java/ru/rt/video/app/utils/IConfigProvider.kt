package ru.rt.video.app.utils

/** Facts about the installed build. */
interface IConfigProvider {
    fun getBuildDate(): String
    fun getCommitHash(): String
}
