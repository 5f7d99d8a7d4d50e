/*
 * A FrameLayout that inflates a feedback layout and shows a live chat feedback request in one of
 * two modes: a free-text follow-up question, or a rating-bar survey whose star count picks a
 * message. Each constructor calls bindViews, which inflates the layout, looks up every child view,
 * builds the binding and makes Cancel hide the whole view. setColor styles the two buttons, and
 * setRequest fills the views from a request, writes the user's choice back into that same request
 * and passes the click on to the caller's listener.
 */
package ai.lanromex.openbot.view.customviews

import databinding.UserFeedbackBinding
import ai.lanromex.openbot.R
import ai.lanromex.openbot.model.pojos.internal.livechat.ILiveChatFeedbackRequest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings

class UserFeedbackView: FrameLayout {
    /**
     * Assigned once by bindViews during construction, so it is non-null for the rest of the view's
     * life.
     */
    private var binding: UserFeedbackBinding? = null

    constructor(context: Context): super(context) {
        bindViews(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        bindViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        bindViews(context)
    }

    /**
     * Cancel gets a transparent fill with a stroke and text in the given colour, while Submit gets
     * a solid fill, and both share the same corner radius.
     */
    fun setColor(color: Int) {
        val radius = resources.getDimension(R.dimen.common_button_corner_radius)
        // setStroke takes an int pixel width, so a dimension of 2.5px becomes a 2px border.
        val borderWidth = resources.getDimension(R.dimen.common_button_border_size).toInt()
        binding?.btCancel?.apply {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(Color.TRANSPARENT)
            gradientDrawable.cornerRadius = radius
            gradientDrawable.setStroke(borderWidth, color)
            background = gradientDrawable
        }
        binding?.btCancel?.apply {
            setTextColor(color)
        }
        binding?.btSubmit?.apply {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(color)
            gradientDrawable.cornerRadius = radius
            background = gradientDrawable
        }
    }

    /**
     * A null request hides the view. Otherwise the view becomes visible, and the presence of
     * additionalQuestion decides which mode is shown.
     */
    fun setRequest(request: ILiveChatFeedbackRequest?, onClickListener: OnClickListener) {
        request?.apply {
            // Follow-up mode shows only the question title and the text field, and hides every
            // rating element.
            additionalQuestion?.let { additionalQuestion ->
                binding?.tvTitle?.text = additionalQuestion.additionalQuestion
                binding?.etAdditionalFeedback?.visibility = View.VISIBLE
                binding?.ratingBar?.visibility = View.GONE
                binding?.tvDescription?.visibility = View.GONE
                binding?.tvRatingMessage?.visibility = View.GONE
            } ?: run {
                binding?.tvTitle?.text = surveyMessage
                binding?.ratingBar?.apply {
                    // Clears any rating left from an earlier request before the new listener is
                    // attached.
                    rating = 0f
                    setOnRatingBarChangeListener { _, rating, _ ->
                        val selectedIndex = rating.toInt()
                        ratings[selectedIndex]?.let { ratingItem ->
                            ratingItem.rating?.let { ratingMessage ->
                                binding?.tvRatingMessage?.text = ratingMessage
                                binding?.tvRatingMessage?.visibility = View.VISIBLE
                                request.selectedIndex = selectedIndex
                            }
                        }
                    }
                }
                binding?.etAdditionalFeedback?.setText("")
                binding?.ratingBar?.visibility = View.VISIBLE
                binding?.tvDescription?.visibility = View.VISIBLE
                binding?.etAdditionalFeedback?.visibility = View.GONE
                binding?.tvRatingMessage?.visibility = View.GONE
            }
            binding?.btSubmit?.apply {
                // The request rides on the button's tag, so the caller's listener can read it back
                // from the clicked view.
                tag = request
                setOnClickListener { view ->
                    additionalQuestion?.apply {
                        additionalAnswer = binding?.etAdditionalFeedback?.text.toString()
                    }
                    onClickListener.onClick(view)
                }
            }
            binding?.apply {
                // While loading, Submit is made INVISIBLE rather than GONE, so it keeps its space
                // and the spinner takes its place without shifting the layout.
                if (isLoading) {
                    pbLoading.visibility = View.VISIBLE
                    btSubmit.visibility = View.INVISIBLE
                } else {
                    pbLoading.visibility = View.GONE
                    btSubmit.visibility = View.VISIBLE
                }
            }
            visibility = View.VISIBLE
        } ?: run {
            visibility = View.GONE
        }
    }

    private fun bindViews(context: Context) {

        // Inflated without attaching and then added by hand, so the layout becomes this view's
        // single child.
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_feedback, this, false)
        addView(view)
        // Every child view is required; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val btCancel = ViewBindings.findChildViewById<TextView>(view, R.id.btCancel)
            ?: missingView(R.id.btCancel)
        val btSubmit = ViewBindings.findChildViewById<TextView>(view, R.id.btSubmit)
            ?: missingView(R.id.btSubmit)
        val etAdditionalFeedback = ViewBindings.findChildViewById<EditText>(view, R.id.etAdditionalFeedback)
            ?: missingView(R.id.etAdditionalFeedback)
        val pbLoading = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pbLoading)
            ?: missingView(R.id.pbLoading)
        val ratingBar = ViewBindings.findChildViewById<RatingBar>(view, R.id.ratingBar)
            ?: missingView(R.id.ratingBar)
        val tvDescription = ViewBindings.findChildViewById<TextView>(view, R.id.tvDescription)
            ?: missingView(R.id.tvDescription)
        val tvRatingMessage = ViewBindings.findChildViewById<TextView>(view, R.id.tvRatingMessage)
            ?: missingView(R.id.tvRatingMessage)
        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
            ?: missingView(R.id.tvTitle)
        // The layout's root must be a FrameLayout, or this cast throws.
        binding = UserFeedbackBinding(
            view as FrameLayout, btCancel, btSubmit, etAdditionalFeedback, pbLoading,
            ratingBar, tvDescription, tvRatingMessage, tvTitle
        )
        binding?.apply {
            // Cancel only hides the view and tells the caller nothing, and a later setRequest call
            // makes it visible again.
            btCancel.setOnClickListener {
                this@UserFeedbackView.visibility = View.GONE
            }
        }
    }
}
