/*
 * Shows a chat video as an image that Glide loads from the video's own URL behind a colour
 * placeholder, and hands the whole item to the click listener through the tag.
 */
package ai.lanromex.openbot.view.customviews

import ai.lanromex.openbot.R
import ai.lanromex.openbot.model.pojos.internal.chat.IVideoItem
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

/**
 * Shows a video's thumbnail, loaded from the video's URL; the layout puts a play mark over it.
 */
class ItemVideoView : ImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bind(item: IVideoItem, onClickListener: View.OnClickListener) {
        // into replaces any earlier Glide request for this view, so a rebind cannot show the old
        // video; with no error drawable set, a failed load keeps the placeholder.
        Glide.with(context).load(item.url)
            .placeholder(ContextCompat.getDrawable(context, R.color.image_loader_bg))
            .into(this)
        tag = item
        setOnClickListener(onClickListener)
    }
}
