/*
 * Holds the upload overlay's views in one place: photo, video and file previews inside their
 * container, the caption field and its underline, close and send buttons with the send button's
 * frame, and separate progress bars for uploading and sending.
 */
package databinding

import ai.lanromex.openbot.view.customviews.HorizontalDividerView
import ai.lanromex.openbot.view.customviews.ItemFileView
import ai.lanromex.openbot.view.customviews.ItemVideoView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout

class UploadMediaOverlayBinding(
    val root: ConstraintLayout,
    val etMessage: EditText,
    val fileView: ItemFileView,
    val ibClose: ImageButton,
    val ibSend: ImageButton,
    val ibSendContainer: FrameLayout,
    val ivPhotoToBeSent: ImageView,
    val messageUnderline: HorizontalDividerView,
    val pbLoading: ProgressBar,
    val pbSending: ProgressBar,
    val vMediaToBeSentContainer: FrameLayout,
    val videoToBeSent: ItemVideoView
)
