package androidx.leanback.widget

import android.content.Context
import android.util.AttributeSet

/** The horizontal grid of a CustomListRowView. */
class CustomHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalGridView(context, attrs)
