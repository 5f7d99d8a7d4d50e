/*
 * Holds the photo overlay's root layout, its close button and the zoomable photo.
 */
package databinding

import ai.lanromex.openbot.model.utils.helpers.TouchImageView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout

class ShowPhotoOverlayBinding(
    val root: ConstraintLayout,
    val ibClose: ImageButton,
    val ivPhoto: TouchImageView
)
