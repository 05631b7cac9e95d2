/*
 * Renders Device items on icon-title cards by overriding the base presenter's hooks for icon
 * colour, title and card image.
 */
package com.tordaria.zabava.ui.myscreen

import android.content.Context
import androidx.leanback.widget.ImageCardView
import com.tordaria.zabava.ui.common.IconTitlePresenter
import ru.rt.video.app.utils.loadImage
import java.io.Serializable
import ru.rt.video.app.networkdata.data.Device

class DeviceCardPresenter(context: Context) : IconTitlePresenter(context, 2131951828) {
    override fun getIconColor(item: Serializable): Int {
        return 2131099737
    }

    override fun getTitle(item: Serializable): String? {
        // The unchecked cast throws ClassCastException for any non-Device item, and the title is
        // null whenever terminalName is null.
        item as Device
        return item.terminalName
    }

    override fun updateCardImage(view: ImageCardView, item: Serializable): Boolean {
        item as Device
        // Loads the device type icon with a placeholder drawable, centred inside the image view
        view.mainImageView.loadImage(item.deviceTypeIcon,
                placeholder = context.getDrawable(2131230883), centerInside = true)
        return true
    }
}
