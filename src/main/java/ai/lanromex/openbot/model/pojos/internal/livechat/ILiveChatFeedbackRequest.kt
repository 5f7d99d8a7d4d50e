package ai.lanromex.openbot.model.pojos.internal.livechat

/** A feedback survey: ratings maps a number of stars to that rating's entry. */
data class ILiveChatFeedbackRequest(
    val surveyMessage: String?,
    val ratings: Map<Int, ILiveChatRating>,
    val additionalQuestion: ILiveChatAdditionalQuestion?,
    var selectedIndex: Int?,
    val isLoading: Boolean
)

/** One rating of a feedback survey; rating is the message shown when it is chosen. */
data class ILiveChatRating(val rating: String?)

/** A free-text question of a feedback survey and the answer typed for it. */
data class ILiveChatAdditionalQuestion(
    val additionalQuestion: String?,
    var additionalAnswer: String?
)
