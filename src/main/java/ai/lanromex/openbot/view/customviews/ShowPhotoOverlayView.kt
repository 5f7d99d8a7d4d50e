/*
 * Displays a single photo in an overlay that hides itself when its close button is pressed. Each
 * constructor runs initView, so binding is set before any caller can reach setData. setData loads
 * either a URL string or a Bitmap into the image view with Glide and then makes the overlay
 * visible.
 */
package ai.lanromex.openbot.view.customviews

import databinding.ShowPhotoOverlayBinding
import ai.lanromex.openbot.R
import ai.lanromex.openbot.model.pojos.internal.common.IViewImageData
import ai.lanromex.openbot.model.utils.helpers.TouchImageView
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide

class ShowPhotoOverlayView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    var binding: ShowPhotoOverlayBinding? = null

    fun initView(context: Context) {
        // Inflated without attaching so the root can be added with addView. The root must be a
        // ConstraintLayout, or the cast when building the binding throws ClassCastException.
        val view = LayoutInflater.from(context).inflate(R.layout.view_show_photo_overlay, this, false)
        addView(view)
        val ibClose = view.requireChildView<ImageButton>(R.id.ibClose)
        val ivPhoto = view.requireChildView<TouchImageView>(R.id.ivPhoto)
        binding = ShowPhotoOverlayBinding(view as ConstraintLayout, ibClose, ivPhoto)
        ibClose.setOnClickListener {
            // Only hides the overlay; the loaded image stays in place until the next setData.
            this.visibility = GONE
        }
    }

    // Looks up a required child view, failing the same way a generated view binding does.
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * A String source gets a placeholder colour while it loads. Any other type, or a null source,
     * leaves the previous image in place, yet the overlay is still shown.
     */
    fun setData(imageData: IViewImageData?) {
        binding?.ivPhoto?.let { imageView ->
            (imageData?.imageSource as? String)?.let { url ->
                Glide.with(context).load(url)
                    .placeholder(ContextCompat.getDrawable(context, R.color.image_loader_bg))
                    .into(imageView)
            }
            (imageData?.imageSource as? Bitmap)?.let { bitmap ->
                Glide.with(context).load(bitmap).into(imageView)
            }
        }
        visibility = VISIBLE
    }
}
