/*
 * Wraps a presenter and an integer selector as a zero-argument function, so the string lookup
 * waits until the function is invoked. Each call casts the presenter and resolves the string
 * through its resourceResolver.
 */
package com.tordaria.zabava.ui.mediaitem.list.presenter

import com.tordaria.zabava.R

/**
 * Resolves one of the presenter's filter/button strings, selected by [type].
 */
class ResourceStringLambda(val type: Int, val presenter: Any) : () -> Any {

    /**
     * Valid types run from 0 to 6; for example, type 3 returns filter_year_to. Any other type
     * throws NullPointerException, and a presenter that is not a MediaItemListPresenter makes the
     * cast fail.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> (presenter as MediaItemListPresenter).resourceResolver.getString(R.string.done)
            1 -> (presenter as MediaItemListPresenter).resourceResolver.getString(R.string.cancel)
            2 -> (presenter as MediaItemListPresenter).resourceResolver.getString(R.string.filter_year_from)
            3 -> (presenter as MediaItemListPresenter).resourceResolver.getString(R.string.filter_year_to)
            4 -> (presenter as MediaItemListPresenter).resourceResolver.getString(R.string.filter_rating_from)
            5 -> (presenter as MediaItemListPresenter).resourceResolver.getString(R.string.filter_rating_to)
            6 -> (presenter as MediaItemListPresenter).resourceResolver.getString(R.string.promo_kids_is_all_content_filter)
            else -> throw NullPointerException()
        }
    }
}
