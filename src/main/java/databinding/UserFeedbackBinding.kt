/*
 * Holds the feedback view's title, description, rating message, rating bar, answer field, cancel
 * and submit buttons, and progress bar.
 */
package databinding

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

class UserFeedbackBinding(
    val root: FrameLayout,
    val btCancel: TextView,
    val btSubmit: TextView,
    val etAdditionalFeedback: EditText,
    val pbLoading: ProgressBar,
    val ratingBar: RatingBar,
    val tvDescription: TextView,
    val tvRatingMessage: TextView,
    val tvTitle: TextView
)
