package ai.lanromex.openbot.model.pojos.internal.common

/** The photo to show: a String URL or a Bitmap. */
data class IViewImageData(val imageSource: Any?)
