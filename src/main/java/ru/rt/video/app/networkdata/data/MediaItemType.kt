/*
 * The kinds of media item that MediaItem and MediaItemFullInfo carry.
 */
package ru.rt.video.app.networkdata.data

enum class MediaItemType { FILM, SERIES, SEASON, EPISODE }
