/*
 * Loads the media items of a collection, category or genre, optionally narrowed by a filter value,
 * and shows a two-card filter row. setParams must run before the first view attaches, since
 * onFirstViewAttach builds the row and starts the first load from those fields. A filter click
 * reloads with or without the chosen value.
 */
package com.tordaria.zabava.ui.mediaitem.list.presenter

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.tordaria.zabava.ui.mediaitem.list.FilterData
import com.tordaria.zabava.ui.mediaitem.list.FilterDataItem
import com.tordaria.zabava.ui.mediaitem.list.FilterItem
import com.tordaria.zabava.ui.mediaitem.list.view.MediaItemListView
import com.tordaria.zabava.utils.ErrorMessageResolver

import io.reactivex.disposables.CompositeDisposable

import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/**
 * The media item list of a collection, category or genre. The filter row offers "all content"
 * and, when the screen was opened for one, the chosen filter; choosing a card reloads the list.
 */
@InjectViewState
class MediaItemListPresenter(
    val resourceResolver: IResourceResolver,
    private val remoteApi: IRemoteApi,
    private val rxSchedulers: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver
) : MvpPresenter<MediaItemListView>() {

    private val disposables = CompositeDisposable()
    private var collectionId: Int? = null
    private var categoryId: Int? = null
    private var genreId: Int? = null
    private var filterDataItem: FilterDataItem? = null

    /**
     * Any of the ids may be null; they are passed unchanged to getMediaItems.
     */
    fun setParams(collectionId: Int?, categoryId: Int?, genreId: Int?, filterDataItem: FilterDataItem?) {
        this.collectionId = collectionId
        this.categoryId = categoryId
        this.genreId = genreId
        this.filterDataItem = filterDataItem
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val allContent = FilterItem(FilterData(ALL_CONTENT_FILTER, ResourceStringLambda(6, this).invoke() as String))
        // Without a chosen value a placeholder card takes its place, so the row always has two
        // cards.
        val chosen = filterDataItem?.let { FilterItem(FilterData(CHOSEN_FILTER, it.title ?: "", it)) }
            ?: FilterItem(FilterData(FilterData.EMPTY_FILTER_DATA, ""))
        viewState.showFilters(listOf(allContent, chosen))
        load(filterDataItem)
    }

    /**
     * Clicks on the placeholder card match neither id and are ignored.
     */
    fun onFilterClicked(filterItem: FilterItem) {
        when (filterItem.data.id) {
            ALL_CONTENT_FILTER -> load(null)
            CHOSEN_FILTER -> load(filterItem.data.dataItem)
        }
    }

    /**
     * A null filter sends no filter id, listing all content; each result replaces the shown items.
     */
    private fun load(filter: FilterDataItem?) {
        disposables.add(
            remoteApi.getMediaItems(categoryId, collectionId, genreId, filter?.id)
                .ioToMain(rxSchedulers)
                .subscribe({ viewState.showMediaItems(it) },
                           { viewState.showError(errorMessageResolver.getErrorMessage(it)) })
        )
    }

    /**
     * Cancels loads still in flight.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val ALL_CONTENT_FILTER = "ALL_CONTENT"
        private const val CHOSEN_FILTER = "CHOSEN_FILTER"
    }
}
