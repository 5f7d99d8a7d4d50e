/*
 * Holds one chat video's links, length, type, and flags for direction, upload, read and failed
 * states.
 */
package ai.lanromex.openbot.model.pojos.internal.chat

data class IVideoItem(
    val id: String?,
    val thumbnailUrl: String?,
    val duration: Long?,
    val mimeType: String?,
    val url: String?,
    val isOutgoing: Boolean,
    val isUploaded: Boolean,
    val time: String?,
    val isRead: Boolean,
    val isFailed: Boolean
)
