/*
 * Previews a media item picked for upload in a chat overlay, next to a message field and a send
 * button. Each constructor fills binding through initView. The caller drives the whole state
 * through bind with an ILiveChatMediaData. That call picks which of the image, video or file views
 * to show, switches between the loading, sending and idle displays, and decides whether the
 * overlay is visible. The same click listener goes to the send button and to the video and file
 * views, and getMessage reads the typed text.
 */
package ai.lanromex.openbot.view.customviews

import databinding.UploadMediaOverlayBinding
import ai.lanromex.openbot.R
import ai.lanromex.openbot.model.pojos.internal.chat.IFileItem
import ai.lanromex.openbot.model.pojos.internal.chat.IVideoItem
import ai.lanromex.openbot.model.pojos.internal.livechat.ILiveChatMediaData
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide

class UploadMediaOverlayView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    var binding: UploadMediaOverlayBinding? = null

    fun initView(context: Context) {
        // Inflated without attaching and then added with addView. A missing child ID throws
        // NullPointerException naming the resource, and a root that is not a ConstraintLayout
        // fails the cast below.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_upload_photo_overlay, this, false)
        addView(view)
        val etMessage = view.requireChildView<EditText>(R.id.etMessage)
        val fileView = view.requireChildView<ItemFileView>(R.id.fileView)
        val ibClose = view.requireChildView<ImageButton>(R.id.ibClose)
        val ibSend = view.requireChildView<ImageButton>(R.id.ibSend)
        val ibSendContainer = view.requireChildView<FrameLayout>(R.id.ibSendContainer)
        val ivPhotoToBeSent = view.requireChildView<ImageView>(R.id.ivPhotoToBeSent)
        val messageUnderline = view.requireChildView<HorizontalDividerView>(R.id.messageUnderline)
        val pbLoading = view.requireChildView<ProgressBar>(R.id.pbLoading)
        val pbSending = view.requireChildView<ProgressBar>(R.id.pbSending)
        val vMediaToBeSentContainer = view.requireChildView<FrameLayout>(R.id.vMediaToBeSentContainer)
        val videoToBeSent = view.requireChildView<ItemVideoView>(R.id.videoToBeSent)
        binding = UploadMediaOverlayBinding(
            view as ConstraintLayout,
            etMessage,
            fileView,
            ibClose,
            ibSend,
            ibSendContainer,
            ivPhotoToBeSent,
            messageUnderline,
            pbLoading,
            pbSending,
            vMediaToBeSentContainer,
            videoToBeSent
        )
        ibClose.setOnClickListener {
            this.visibility = GONE
        }
        // The underline colour is set once here; bind only toggles its visibility.
        binding?.messageUnderline?.setColor(ContextCompat.getColor(context, R.color.white))
    }

    // Looks up a required child view, failing the same way a generated view binding does.
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Returns null for empty or whitespace-only text, so "  " yields null while " hi " is returned
     * untrimmed.
     */
    fun getMessage(): String? = binding?.etMessage?.text?.toString()?.takeIf { it.isNotBlank() }

    /**
     * While uploading, only the spinner shows. The media container, message field, send container
     * and underline come back once isLoading is false.
     */
    private fun setIsLoading(isLoading: Boolean) {
        binding?.pbLoading?.isVisible = isLoading
        binding?.vMediaToBeSentContainer?.isVisible = !isLoading
        binding?.etMessage?.isVisible = !isLoading
        binding?.ibSendContainer?.isVisible = !isLoading
        binding?.messageUnderline?.isVisible = !isLoading
    }

    fun bind(data: ILiveChatMediaData?, position: Int, onClickListener: View.OnClickListener) {
        val url = data?.uploadedUrl
        // With no data or no uploadedUrl, the media views keep whatever visibility the previous
        // bind left.
        if (data != null && url != null) {
            // mediaType is matched against exact lowercase strings. Any other value hides all
            // three media views.
            when (data.mediaType) {
                "image" -> {
                    binding?.ivPhotoToBeSent?.let { imageView ->
                        Glide.with(context).load(url)
                            .placeholder(ContextCompat.getDrawable(context, R.color.image_loader_bg))
                            .into(imageView)
                    }
                    setMediaVisibility(VISIBLE, GONE, GONE)
                }
                "video" -> {
                    binding?.videoToBeSent?.bind(
                        IVideoItem(null, null, null, null, url, true, true, null, false, false),
                        onClickListener
                    )
                    setMediaVisibility(GONE, VISIBLE, GONE)
                }
                "file" -> {
                    // position is passed only to the file view. A null mediaName becomes an empty
                    // string.
                    binding?.fileView?.bind(
                        IFileItem(
                            url,
                            null,
                            data.mediaSize,
                            data.mediaName.orEmpty(),
                            null,
                            true,
                            null,
                            false,
                            false
                        ),
                        position,
                        onClickListener
                    )
                    setMediaVisibility(GONE, GONE, VISIBLE)
                }
                else -> setMediaVisibility(GONE, GONE, GONE)
            }
        }
        // The tag carries the data to the shared click listener, so the listener can read it back
        // from the clicked view.
        binding?.ibSend?.tag = data
        binding?.ibSend?.setOnClickListener(onClickListener)
        setIsLoading(data?.isUploading == true)
        // The send button and the sending spinner always show opposite states, so null data shows
        // the button.
        binding?.ibSend?.isVisible = data?.isSendingMessage != true
        binding?.pbSending?.isVisible = data?.isSendingMessage == true
        if (data?.clearMessage == true) {
            binding?.etMessage?.setText("")
        }
        // Visibility depends only on showPreview. It overrides, on each bind, the GONE set by the
        // close button, and null data hides the overlay.
        visibility = if (data?.showPreview == true) VISIBLE else GONE
    }

    /**
     * Takes View visibility constants such as VISIBLE or GONE for the image, video and file views,
     * in that order.
     */
    fun setMediaVisibility(image: Int, video: Int, file: Int) {
        binding?.ivPhotoToBeSent?.visibility = image
        binding?.videoToBeSent?.visibility = video
        binding?.fileView?.visibility = file
    }
}
