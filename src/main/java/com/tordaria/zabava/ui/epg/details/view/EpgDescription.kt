/*
 * Turns a programme into the three texts shown on the details screen: name, a styled subtitle and
 * description. create builds the subtitle as start and end time in HH:mm, then the genre when not
 * blank, then the age rating, joined by three-space separators, with a rounded gray background
 * behind the rating alone.
 */
package com.tordaria.zabava.ui.epg.details.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

import com.tordaria.zabava.R
import com.tordaria.zabava.widgets.RoundedBackgroundSpan

import androidx.core.content.ContextCompat
import ru.rt.video.app.utils.format

import ru.rt.video.app.networkdata.data.Epg

data class EpgDescription(val name: String, val subtitle: SpannableStringBuilder, val description: String) {
    companion object {

        fun getTimePattern() = "HH:mm"
        fun getSeparator() = "   "

        fun create(context: Context, epg: Epg, genre: String): EpgDescription {
            val epgTitle = epg.name
            val epgStartTime = epg.startTime.format(getTimePattern())
            val epgEndTime = epg.endTime.format(getTimePattern())
            val duration = "$epgStartTime - $epgEndTime"
            val rating = epg.ageLevel.name

            val builder = SpannableStringBuilder()
            builder.append(duration + getSeparator())

            // isBlank also skips whitespace-only genres, so no empty gap between two separators
            // appears.
            if (!genre.isBlank()) {
                builder.append(genre + getSeparator())
            }

            builder.append(rating)
            val backgroundColor = ContextCompat.getColor(context, R.color.light_gray_color)
            // The span covers the last rating.length characters; e.g. for 10:00, 11:30 and genre
            // Drama the prefix has 24 characters, so a three-character rating spans 24 to 27.
            builder.setSpan(RoundedBackgroundSpan(backgroundColor), builder.length - rating.length, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)

            val desc = epg.description

            return EpgDescription(epgTitle, builder, desc)
        }
    }
}
