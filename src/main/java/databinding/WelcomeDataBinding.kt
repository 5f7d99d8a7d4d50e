/*
 * Holds the welcome panel's root, close icon and content container.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

class WelcomeDataBinding(
    val root: ConstraintLayout,
    val ivClose: ImageView,
    val llWelcomeDataContainer: LinearLayout
)
