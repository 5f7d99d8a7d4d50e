/*
 * A FrameLayout that inflates the welcome data layout, requires its close icon and container to be
 * present, and keeps both in a binding. Every constructor runs bindViews, and the close icon hides
 * the whole view.
 */
package ai.lanromex.openbot.view.customviews

import databinding.WelcomeDataBinding
import ai.lanromex.openbot.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

class WelcomeDataView: FrameLayout {
    private var binding: WelcomeDataBinding? = null

    constructor(context: Context): super(context) {
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        bindViews()
    }

    /**
     * Uses the view's own context property, which the super constructor has already set by the
     * time this runs.
     */
    private fun bindViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_welcome_data, this, false)
        addView(view)
        // Every child view is required; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val ivClose = ViewBindings.findChildViewById<ImageView>(view, R.id.ivClose)
            ?: missingView(R.id.ivClose)
        val llWelcomeDataContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llWelcomeDataContainer)
            ?: missingView(R.id.llWelcomeDataContainer)
        // The layout's root must be a ConstraintLayout, or this cast throws.
        binding = WelcomeDataBinding(view as ConstraintLayout, ivClose, llWelcomeDataContainer)
        binding?.apply {
            // The view is hidden rather than removed, so making it visible again shows the same
            // content.
            ivClose.setOnClickListener {
                this@WelcomeDataView.visibility = View.GONE
            }
        }
    }
}
