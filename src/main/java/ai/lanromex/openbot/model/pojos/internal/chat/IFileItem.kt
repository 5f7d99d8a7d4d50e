package ai.lanromex.openbot.model.pojos.internal.chat

/** A file in a chat message; size is in bytes. */
data class IFileItem(
    val url: String?,
    val id: String?,
    val size: Long?,
    val name: String,
    val mimeType: String?,
    val isOutgoing: Boolean,
    val time: String?,
    val isRead: Boolean,
    val isFailed: Boolean
)
