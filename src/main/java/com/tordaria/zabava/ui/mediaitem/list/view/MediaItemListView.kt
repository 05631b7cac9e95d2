/*
 * The calls a media item list view takes: the filters to show, the media items, and an error
 * message.
 */
package com.tordaria.zabava.ui.mediaitem.list.view

import com.arellomobile.mvp.MvpView

import com.tordaria.zabava.ui.mediaitem.list.FilterItem

import ru.rt.video.app.networkdata.data.MediaItem

interface MediaItemListView : MvpView {
    fun showFilters(filters: List<FilterItem>)

    fun showMediaItems(items: List<MediaItem>)

    fun showError(message: String)
}
