/*
 * Builds the details screen in code, without a layout file: a vertical column inside a ScrollView
 * holding a preview frame, the name, age rating and description, one focusable line per season and
 * episode cards for the chosen season. Everything comes from intent extras set by the companion's
 * factories; the preview frame holds a leanback DetailsVideoFragment that receives the posters
 * once the activity is created.
 */
package com.tordaria.zabava.ui.mediaitem.details

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.DetailsVideoFragment
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.mediaview.cardpresenters.EpisodeCardPresenter
import ru.rt.video.app.utils.Extras
import ru.rt.video.app.networkdata.data.MediaItemFullInfo
import ru.rt.video.app.networkdata.data.SeasonList

/**
 * The details of a media item: its preview image, name, age rating and description; for a series
 * also its seasons, the chosen one (or the first) marked and its episodes shown as cards.
 */
class MediaItemDetailsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required: a missing extra makes this cast throw.
        val info = intent.getSerializableExtra(ARG_MEDIA_ITEM) as MediaItemFullInfo
        val seasons = intent.getSerializableExtra(ARG_SEASONS) as SeasonList?
        val selectedSeasonId = intent.getIntExtra(ARG_SELECTED_SEASON_ID, NO_SEASON)
        val white = ContextCompat.getColor(this, R.color.white)

        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 32)
        }
        content.addView(TextView(this).apply {
            text = info.name
            textSize = 32f
            setTextColor(white)
        })
        content.addView(TextView(this).apply {
            text = info.ageLevel.name
            setTextColor(white)
        })
        content.addView(TextView(this).apply {
            text = info.description
            setTextColor(white)
        })
        // The season whose id matches the extra, else the first. Example: seasons 10 and 11 with
        // 11 passed choose 11; with NO_SEASON (-1) or an unknown id they choose 10.
        val chosen = seasons?.items?.run { find { it.id == selectedSeasonId } ?: firstOrNull() }
        seasons?.items?.forEach { season ->
            content.addView(TextView(this).apply {
                text = season.name
                isFocusable = true
                setTextColor(white)
                textSize = 20f
                if (season == chosen) setTypeface(typeface, Typeface.BOLD)
            })
        }
        val cards = EpisodeCardPresenter(this) { Extras() }
        // Only the chosen season's episodes get cards; each is a new card view with the episode
        // bound to it.
        chosen?.episodes?.forEach { content.addView(cards.createView(content).apply { cards.onBindViewHolder(it, this) }) }
        // Inserted at index 0 so the preview sits above the name, full width (-1 is MATCH_PARENT)
        // and 360 px tall.
        content.addView(FrameLayout(this).apply { id = R.id.details_preview }, 0, LinearLayout.LayoutParams(-1, 360))
        // Added only on first creation; after recreation the fragment manager restores it into the
        // same id.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.details_preview, DetailsVideoFragment()).commit()
        setContentView(ScrollView(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@MediaItemDetailsActivity, R.color.main_background))
            addView(content)
        })
    }

    /**
     * Runs after onStart, by which the committed transaction has run, so the lookup finds the
     * fragment; a missing posters list is passed as empty.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        (supportFragmentManager.findFragmentById(R.id.details_preview) as DetailsVideoFragment)
            .loadPreviewImage((intent.getSerializableExtra(ARG_MEDIA_ITEM) as MediaItemFullInfo).posters.orEmpty())
    }

    companion object {
        private const val ARG_MEDIA_ITEM = "ARG_MEDIA_ITEM"
        private const val ARG_SEASONS = "ARG_SEASONS"
        private const val ARG_SELECTED_SEASON_ID = "ARG_SELECTED_SEASON_ID"
        /**
         * Stored when no season was chosen; the screen then falls back to the first season.
         */
        private const val NO_SEASON = -1

        fun createIntent(context: Context, mediaItemFullInfo: MediaItemFullInfo): Intent =
            Intent(context, MediaItemDetailsActivity::class.java).putExtra(ARG_MEDIA_ITEM, mediaItemFullInfo)

        fun createSeasonsIntent(context: Context, mediaItemFullInfo: MediaItemFullInfo, seasons: SeasonList?, selectedSeasonId: Int?): Intent =
            createIntent(context, mediaItemFullInfo)
                .putExtra(ARG_SEASONS, seasons)
                .putExtra(ARG_SELECTED_SEASON_ID, selectedSeasonId ?: NO_SEASON)
    }
}
