/*
 * Turns one channel into a row of the search suggestions cursor, filling the standard Android
 * search suggestion columns: name as title, a fixed partner label as subtitle, logo as card image,
 * and a redirect payload built from the channel.
 */
package com.tordaria.zabava.system.search.results.mappers

import android.database.MatrixCursor
import com.tordaria.zabava.system.search.redirect.SearchRedirectActivity
import com.tordaria.zabava.system.search.results.SearchResultsProvider
import com.tordaria.zabava.tv.R
import ru.rt.video.app.networkdata.data.Channel

class ChannelMapper : BaseSearchResultMapper<Channel> {
    override fun fillRow(provider: SearchResultsProvider, builder: MatrixCursor.RowBuilder, channel: Channel) {
        builder.add("_id", channel.id)
        builder.add("suggest_text_1", channel.name)
        builder.add("suggest_text_2", provider.context.getString(R.string.partner_tv))
        builder.add("suggest_content_type", "video/*")
        // Channels carry no year or length, so both stay zero while the row is flagged live.
        builder.add("suggest_production_year", 0)
        builder.add("suggest_is_live", 1)
        builder.add("suggest_duration", 0)
        builder.add("suggest_result_card_image", provider.getImageUrl(channel.fullLogo))
        builder.add("suggest_intent_extra_data", SearchRedirectActivity.createIntent(channel))
    }
}
