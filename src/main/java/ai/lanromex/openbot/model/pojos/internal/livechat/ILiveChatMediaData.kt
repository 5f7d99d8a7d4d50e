package ai.lanromex.openbot.model.pojos.internal.livechat

/** A media upload in a live chat; mediaType is "image", "video" or "file", mediaSize in bytes. */
data class ILiveChatMediaData(
    val mediaType: String,
    val uploadedUrl: String?,
    val mediaName: String?,
    val mediaSize: Long?,
    val isUploading: Boolean,
    val isSendingMessage: Boolean,
    val clearMessage: Boolean,
    val showPreview: Boolean
)
