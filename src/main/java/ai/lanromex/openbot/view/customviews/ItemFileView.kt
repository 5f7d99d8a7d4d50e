/*
 * Renders a file entry as its name, then its platform-formatted size on a second line when the
 * size is known, and reports taps with the list position as the tag.
 */
package ai.lanromex.openbot.view.customviews

import ai.lanromex.openbot.model.pojos.internal.chat.IFileItem
import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * Shows a file's name, and below it its size when the size is known.
 */
class ItemFileView : TextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bind(item: IFileItem, position: Int, onClickListener: View.OnClickListener) {
        // A null size drops out of listOfNotNull, leaving just the name with no trailing newline.
        val size = item.size?.let { Formatter.formatFileSize(context, it) }
        text = listOfNotNull(item.name, size).joinToString("\n")
        // The position in the tag lets one listener serve many rows, reading view.tag to learn
        // which one was tapped.
        tag = position
        setOnClickListener(onClickListener)
    }
}
