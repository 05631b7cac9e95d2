package com.tordaria.zabava.system.search.results.mappers

import android.database.MatrixCursor
import com.tordaria.zabava.system.search.results.SearchResultsProvider

/** Writes one found item as a row of the system search's suggestions. */
interface BaseSearchResultMapper<T> {
    fun fillRow(provider: SearchResultsProvider, builder: MatrixCursor.RowBuilder, item: T)
}
