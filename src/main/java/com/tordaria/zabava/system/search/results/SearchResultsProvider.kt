/*
 * Serves system search suggestions. query reads the search text, asks tvInteractor for matching
 * channels and waits for them, then has ChannelMapper write each channel as one row of a
 * MatrixCursor built on COLUMNS. Injection is done lazily on the first non-empty query, and
 * injected remembers that it is done. Insert, update and delete change nothing, so the provider is
 * read-only.
 */
package com.tordaria.zabava.system.search.results

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.tordaria.zabava.TvApp
import com.tordaria.zabava.system.search.results.mappers.ChannelMapper
import ru.rt.video.app.domain.api.tv.ITvInteractor
import javax.inject.Inject

/**
 * Answers the system search: the channels whose names match the query, as suggestion rows.
 */
class SearchResultsProvider : ContentProvider() {

    @Inject
    lateinit var tvInteractor: ITvInteractor

    private var injected = false

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(COLUMNS)
        // The text comes from the first selection argument, else from the URI's last segment; null
        // or blank text becomes "".
        val query = (selectionArgs?.firstOrNull() ?: uri.lastPathSegment)?.trim().orEmpty()
        // "search_suggest_query" is the bare path segment, seen when no text was appended; it
        // returns an empty cursor, as empty text does.
        if (query.isEmpty() || query == "search_suggest_query") return cursor
        // Injection waits for the first real query because a provider's onCreate runs before
        // Application.onCreate.
        if (!injected) {
            (context!!.applicationContext as TvApp).appComponent.inject(this)
            injected = true
        }
        val mapper = ChannelMapper()
        // blockingGet holds the calling thread until the search ends, and an error from it is
        // thrown out of query.
        tvInteractor.searchChannels(query).blockingGet().forEach { mapper.fillRow(this, cursor.newRow(), it) }
        return cursor
    }

    /** The address of an image as the search shows it; the backend already gives full URLs. */
    fun getImageUrl(url: String?): String? = url?.takeIf { it.isNotBlank() }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    private companion object {
        val COLUMNS = arrayOf(
            "_id", "suggest_text_1", "suggest_text_2", "suggest_content_type", "suggest_production_year",
            "suggest_is_live", "suggest_duration", "suggest_result_card_image", "suggest_intent_extra_data"
        )
    }
}
