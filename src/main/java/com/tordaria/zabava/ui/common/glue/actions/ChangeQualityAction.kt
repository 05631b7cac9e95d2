/*
 * Builds the video-quality control as a leanback MultiAction whose index picks one of five icons,
 * and maps a VodQuality value onto that index.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import androidx.leanback.widget.PlaybackControlsRow
import com.tordaria.zabava.R
import ru.rt.video.app.networkdata.data.VodQuality

class ChangeQualityAction(context: Context) : PlaybackControlsRow.MultiAction(R.id.quality) {

    init {
        // The array positions are the indices used in setQuality (SD 0, HD 1, Full HD 2, 4K 3, 3D
        // 4), so both lists must change together.
        setDrawables(arrayOf(
            context.getDrawable(R.drawable.ic_quality_sd),
            context.getDrawable(R.drawable.ic_quality_hd),
            context.getDrawable(R.drawable.ic_quality_fhd),
            context.getDrawable(R.drawable.ic_quality_4k),
            context.getDrawable(R.drawable.ic_quality_3d)
        ))
        setIndex(0)
        label1 = context.getString(R.string.action_label_change_quality)
    }

    fun setQuality(vodQuality: VodQuality) {
        // This exhaustive when over the enum has no else, so a new VodQuality constant fails
        // compilation here; for example, QUALITY_4K gives index 3.
        setIndex(when (vodQuality) {
            VodQuality.QUALITY_SD -> 0
            VodQuality.QUALITY_HD -> 1
            VodQuality.QUALITY_FULL_HD -> 2
            VodQuality.QUALITY_4K -> 3
            VodQuality.QUALITY_3D -> 4
        })
    }
}
