/*
 * Draws nothing but its background, so its thickness comes from the layout and setColor recolours
 * the whole line.
 */
package ai.lanromex.openbot.view.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A thin horizontal line, as thick as the layout makes it, such as a text field's underline.
 */
class HorizontalDividerView : View {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Swaps any background from the layout for a plain colour.
     */
    fun setColor(color: Int) {
        setBackgroundColor(color)
    }
}
