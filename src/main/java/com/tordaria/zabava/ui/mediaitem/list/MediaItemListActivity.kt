/*
 * Builds the launch Intents for the media item list screen. Each factory puts its own set of
 * extras, such as collection, category, filter or genre, so the launched screen can tell which
 * kind of list to show. onCreate only inflates the layout.
 */
package com.tordaria.zabava.ui.mediaitem.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.BaseActivity

class MediaItemListActivity : BaseActivity() {

    companion object {

        /**
         * The extra keys are plain string literals, so they must match the keys used wherever
         * these extras are read.
         */
        fun createIntentForCollectionCategory(context: Context, collectionId: Int, categoryId: Int): Intent {
            return Intent(context, MediaItemListActivity::class.java)
                .putExtra("EXTRA_COLLECTION_ID", collectionId)
                .putExtra("EXTRA_CATEGORY_ID", categoryId)
        }

        /**
         * Unlike the collection-and-category factory, this one takes the collection id before the
         * context.
         */
        fun createIntentForCollection(collectionId: Int, context: Context): Intent {
            return Intent(context, MediaItemListActivity::class.java).apply {
                putExtra("EXTRA_COLLECTION_ID", collectionId)
            }
        }

        fun createIntentForFilter(filterItem: FilterDataItem, categoryId: Int, context: Context): Intent {
            return Intent(context, MediaItemListActivity::class.java).apply {
                putExtra("EXTRA_CATEGORY_ID", categoryId)
                // Passing filterItem to putExtra only compiles if FilterDataItem is Parcelable or
                // Serializable.
                putExtra("EXTRA_FILTER_DATA_ITEM", filterItem)
            }
        }

        fun createIntentForGenre(context: Context, categoryId: Int, genreId: Int, isTarget: Boolean): Intent {
            return Intent(context, MediaItemListActivity::class.java).apply {
                putExtra("EXTRA_CATEGORY_ID", categoryId)
                putExtra("EXTRA_GENRE_ID", genreId)
                // The isTarget flag is stored under the key EXTRA_FROM_TARGET.
                putExtra("EXTRA_FROM_TARGET", isTarget)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_item_list)
    }

}
