/*
 * Robolectric tests that put the app's custom views on a real activity and drive them through
 * bound data, clicks and synthetic touches. They cover the photo overlay's load, zoom and close;
 * the upload overlay's previews, progress and caption; the feedback view's ratings, question and
 * colours; and the welcome panel. The listener records each clicked view's tag in tapped. JUnit
 * makes a new instance for each test, so tapped and the lazy views start fresh every time.
 */
package ai.lanromex.openbot.view.customviews

import ai.lanromex.openbot.R
import ai.lanromex.openbot.model.pojos.internal.chat.IVideoItem
import ai.lanromex.openbot.model.pojos.internal.common.IViewImageData
import ai.lanromex.openbot.model.pojos.internal.livechat.ILiveChatAdditionalQuestion
import ai.lanromex.openbot.model.pojos.internal.livechat.ILiveChatFeedbackRequest
import ai.lanromex.openbot.model.pojos.internal.livechat.ILiveChatMediaData
import ai.lanromex.openbot.model.pojos.internal.livechat.ILiveChatRating
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.format.Formatter
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {
    private val tapped = mutableListOf<Any?>()
    private val listener = View.OnClickListener { tapped += it.tag }

    /**
     * Runs the activity through create, start and resume, sets the view as its content and idles
     * the main looper once, because a condition that is already true stops idleUntil after its
     * first pass.
     */
    private fun <T : View> onScreen(make: (Activity) -> T): T {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return make(activity).also { activity.setContentView(it); idleUntil { true } }
    }

    // Glide ends a load on its own threads, then hands the result to the main looper.
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun visible(vararg views: View) = views.map { it.visibility == VISIBLE }

    @Test
    fun photoOverlayShowsZoomsKeepsAndClosesPhoto() {
        val overlay = onScreen { ShowPhotoOverlayView(it) }
        val photo = overlay.binding!!.ivPhoto
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        overlay.visibility = GONE
        overlay.setData(IViewImageData(bitmap))
        idleUntil { photo.drawable is BitmapDrawable }
        assertEquals(bitmap, (photo.drawable as BitmapDrawable).bitmap)
        assertEquals(VISIBLE, overlay.visibility)

        // MSCALE_X is the matrix's full horizontal scale with the fit included, so the test
        // compares it with the fitted value rather than with 1.
        val zoom = { FloatArray(9).also { photo.imageMatrix.getValues(it) }[Matrix.MSCALE_X] }
        val fitted = zoom()
        // Spans of 200 to 300 ask for a factor of 1.5; requiring only 1.2 leaves room for movement
        // the detector spends before it starts scaling.
        pinch(photo, 200f, 300f)
        assertTrue(zoom() > fitted * 1.2f)
        // 300 to 180 is a factor of 0.6, more than the zoom-in, so zoom clamps at 1 and fitImage
        // restores the exact fitted matrix, hence the tight tolerance.
        pinch(photo, 300f, 180f)
        assertEquals(fitted, zoom(), 0.001f)

        overlay.visibility = GONE
        overlay.setData(null)
        assertEquals(VISIBLE, overlay.visibility)
        assertEquals(bitmap, (photo.drawable as BitmapDrawable).bitmap)
        overlay.binding!!.ibClose.performClick()
        assertEquals(GONE, overlay.visibility)
        // No load can finish before the check, which runs without idling, so it passes only if the
        // placeholder is set as the load starts.
        overlay.setData(IViewImageData("http://localhost/photo.jpg"))
        assertEquals(photo.context.getColor(R.color.image_loader_bg), (photo.drawable as ColorDrawable).color)
    }

    // Two fingers on a line through the view's centre, moved apart or together.
    private fun pinch(view: View, fromSpan: Float, toSpan: Float) {
        fun touch(action: Int, span: Float, fingers: Int = 2) {
            val properties = Array(fingers) { MotionEvent.PointerProperties().apply { id = it } }
            val coords = Array(fingers) {
                MotionEvent.PointerCoords().apply { x = view.width / 2f + span * (it - 0.5f); y = view.height / 2f }
            }
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        touch(MotionEvent.ACTION_DOWN, fromSpan, 1)
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromSpan)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, fromSpan + (toSpan - fromSpan) * step / 10)
    }

    private val upload by lazy { onScreen { UploadMediaOverlayView(it) } }
    private val uploadViews get() = upload.binding!!

    /**
     * Every call binds the same name and 2048-byte size whatever the type, with an uploaded image
     * previewed by default. It returns the bound data so that a test can compare it with a tag.
     */
    private fun bindUpload(type: String = "image", url: String? = "http://localhost/up", uploading: Boolean = false,
                           sending: Boolean = false, clear: Boolean = false, preview: Boolean = true, position: Int = 0) =
        ILiveChatMediaData(type, url, "report.pdf", 2048L, uploading, sending, clear, preview)
            .also { upload.bind(it, position, listener) }

    private fun media() = uploadViews.run { visible(ivPhotoToBeSent, videoToBeSent, fileView) }

    @Test
    fun uploadPreviewShowsOnlyTheBoundMediaWhileShown() = uploadViews.run {
        // Each type must show only its own preview, and the file text must match ItemFileView's
        // name, newline, size format.
        bindUpload("video")
        assertEquals(listOf(false, true, false), media())
        bindUpload("file")
        assertEquals(listOf(false, false, true), media())
        assertEquals("report.pdf\n" + Formatter.formatFileSize(upload.context, 2048L), fileView.text.toString())
        bindUpload("image")
        assertEquals(listOf(true, false, false, true), media() + visible(upload))
        // After an unknown type and then an image with no URL, none of the three previews shows.
        bindUpload("audio")
        bindUpload("image", url = null)
        assertEquals(listOf(false, false, false), media())

        // Turning the preview off, binding null and the close button each hide the whole overlay.
        bindUpload(preview = false)
        assertEquals(GONE, upload.visibility)
        bindUpload()
        upload.bind(null, 0, listener)
        assertEquals(GONE, upload.visibility)
        bindUpload()
        ibClose.performClick()
        assertEquals(GONE, upload.visibility)
    }

    @Test
    fun uploadAndSendProgressTakeTheirPlaces() = uploadViews.run {
        // While uploading, only the upload spinner shows among these views; while sending,
        // pbSending takes the send button's place and the media, caption and send frame stay
        // visible.
        bindUpload(uploading = true)
        assertEquals(listOf(true, false, false, false, false),
            visible(pbLoading, vMediaToBeSentContainer, etMessage, ibSendContainer, messageUnderline))
        bindUpload(sending = true)
        assertEquals(listOf(false, true, true, true, true, false, true),
            visible(pbLoading, vMediaToBeSentContainer, etMessage, ibSendContainer, messageUnderline, ibSend, pbSending))
    }

    @Test
    fun uploadTapsReachTheListenerWithTagsAndCaption() = uploadViews.run {
        // The tags differ per view: the send button gives the bound media data, the video preview
        // gives an IVideoItem carrying the uploaded URL, and the file preview gives its position.
        etMessage.setText("Here it is")
        val video = bindUpload("video")
        ibSend.performClick()
        videoToBeSent.performClick()
        bindUpload("file", position = 3)
        fileView.performClick()
        assertEquals(listOf(video, "http://localhost/up", 3), listOf(tapped[0], (tapped[1] as IVideoItem).url, tapped[2]))
        assertEquals("Here it is", upload.getMessage())
        // getMessage gives the typed caption, null once bound with clear set, and null when the
        // text is only spaces.
        bindUpload(clear = true)
        assertNull(upload.getMessage())
        etMessage.setText("  ")
        assertNull(upload.getMessage())
    }

    private val feedback by lazy { onScreen { UserFeedbackView(it) } }
    private fun feedbackView(id: Int) = feedback.requireViewById<TextView>(id)
    private val ratingBar get() = feedback.requireViewById<RatingBar>(R.id.ratingBar)

    /**
     * Ratings exist only for 1 and 5 stars, and none is selected yet.
     */
    private fun request(question: ILiveChatAdditionalQuestion? = null, loading: Boolean = false) = ILiveChatFeedbackRequest(
        "How did we do?", mapOf(1 to ILiveChatRating("Poor"), 5 to ILiveChatRating("Great")), question, null, loading
    )

    @Test
    fun ratingShowsChosenMessageAndSubmitCarriesRequest() {
        val request = request()
        feedback.setRequest(request, listener)
        val ratingMessage = feedbackView(R.id.tvRatingMessage)
        assertEquals("How did we do?", feedbackView(R.id.tvTitle).text.toString())
        assertEquals(listOf(true, false), visible(ratingBar, feedbackView(R.id.etAdditionalFeedback)))
        // Setting the rating in code fires the bar's change listener. Three stars have no entry,
        // so no message shows and selectedIndex stays null; at five stars it holds the star count
        // 5.
        ratingBar.rating = 3f
        assertEquals(GONE, ratingMessage.visibility)
        assertNull(request.selectedIndex)
        ratingBar.rating = 5f
        assertEquals(listOf("Great", VISIBLE, 5), listOf(ratingMessage.text.toString(), ratingMessage.visibility, request.selectedIndex))
        // Submit hands the listener the request object itself.
        feedbackView(R.id.btSubmit).performClick()
        assertEquals(listOf(request), tapped)
        feedback.setRequest(request(), listener)
        assertEquals(GONE, ratingMessage.visibility)
    }

    @Test
    fun additionalQuestionStoresTypedAnswerBeforeListener() {
        val question = ILiveChatAdditionalQuestion("Anything else?", null)
        // The lambda reads the answer, so the test passes only if the typed text reaches the
        // question before the listener runs.
        feedback.setRequest(request(question)) { tapped += question.additionalAnswer }
        assertEquals("Anything else?", feedbackView(R.id.tvTitle).text.toString())
        assertEquals(listOf(false, true), visible(ratingBar, feedbackView(R.id.etAdditionalFeedback)))
        feedbackView(R.id.etAdditionalFeedback).text = "Faster replies"
        feedbackView(R.id.btSubmit).performClick()
        assertEquals(listOf("Faster replies"), tapped)
    }

    @Test
    fun feedbackLoadingNullRequestCancelAndColour() {
        val submit = feedbackView(R.id.btSubmit)
        val cancel = feedbackView(R.id.btCancel)
        feedback.setRequest(request(loading = true), listener)
        // Loading shows the spinner and makes submit INVISIBLE, so it keeps its place in the
        // layout.
        assertEquals(listOf(VISIBLE, INVISIBLE), listOf(feedback.requireViewById<View>(R.id.pbLoading).visibility, submit.visibility))
        feedback.setRequest(null, listener)
        assertEquals(GONE, feedback.visibility)
        feedback.setRequest(request(), listener)
        cancel.performClick()
        assertEquals(listOf(GONE, 0), listOf(feedback.visibility, tapped.size))

        // setColor fills submit with the colour and leaves cancel transparent with coloured text.
        feedback.setColor(Color.RED)
        assertEquals(Color.RED, (submit.background as GradientDrawable).color!!.defaultColor)
        assertEquals(Color.TRANSPARENT, (cancel.background as GradientDrawable).color!!.defaultColor)
        assertEquals(Color.RED, cancel.currentTextColor)
    }

    @Test
    fun welcomeDataClosesAndKeepsItsContent() {
        val welcome = onScreen { WelcomeDataView(it) }
        val container = welcome.requireViewById<LinearLayout>(R.id.llWelcomeDataContainer)
        container.addView(TextView(welcome.context))
        welcome.requireViewById<View>(R.id.ivClose).performClick()
        assertEquals(listOf(GONE, 1), listOf(welcome.visibility, container.childCount))
    }
}
