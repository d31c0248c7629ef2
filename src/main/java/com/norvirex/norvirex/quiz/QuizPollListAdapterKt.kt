/*
 * Binds QuizModel items into a list with two view types: type 1 rows are quiz cards and type 2
 * rows are poll cards, each with a layout registered in init. convert fills a row from its item.
 * onCreateDefViewHolder wires the click targets and, for polls, sets up the nested answers
 * RecyclerView once per holder. A poll row shows either the item's results adapter or its voting
 * adapter, depending on isApplied. Tapping a voting answer stores the choice in the answersAdapter
 * of the item at the holder's current position.
 */
package com.norvirex.norvirex.quiz

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.core.Logger
import app.util.AppUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.QuizAnswer
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.norvirex.model.QuizQuestion

class QuizPollListAdapterKt(data: List<QuizModel>, isQuiz: Boolean, c: Context) : BaseMultiItemQuickAdapter<QuizModel, BaseViewHolder>(data) {

    private var context: Context? = null
    /**
     * Read once in init and used only to size poll question images.
     */
    private var screenMetrics: DisplayMetrics? = null

    /**
     * The numbers 1 and 2 are the view types that both convert and onCreateDefViewHolder switch
     * on.
     */
    init {
        addItemType(1, R.layout.raw_news_feed_quiz)
        addItemType(2, R.layout.raw_news_feed_poll_new)
        context = c
        screenMetrics = context!!.resources.displayMetrics
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    override fun convert(holder: BaseViewHolder, item: QuizModel?) {
        when (holder.itemViewType) {
            1 -> {
                // setGone with false hides the view, so on both card types the like/share, likes,
                // views and share-divider blocks are removed. Quiz cards also hide tvTitleQuiz.
                holder.setGone(R.id.lnrLikeShare, false)
                holder.setGone(R.id.layLikes, false)
                holder.setGone(R.id.layViews, false)
                holder.setGone(R.id.ivDividerShare, false)
                holder.setGone(R.id.tvTitleQuiz, false)
                holder.setText(com.norvirex.cau.R.id.tvTitle, item!!.title)
                holder.setText(com.norvirex.cau.R.id.tvDesc, item.description.trim())
                if (AppUtils.isEmptyString(item.photo)) {
                    holder.setImageResource(com.norvirex.cau.R.id.ivImage, R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(mContext, item.photo, holder.getView(com.norvirex.cau.R.id.ivImage), true, true, -1, false, null, "l", "survey_media/")
                }
                // The image fills the screen width and its height is 60% of that width. For a
                // 1080-pixel-wide screen this gives 1080 by 648.
                val width = mContext.resources.displayMetrics.widthPixels - 0
                val height = mContext.resources.displayMetrics.widthPixels * 60 / 100
                holder.getView<ImageView>(com.norvirex.cau.R.id.ivImage).layoutParams.height = height
                holder.getView<ImageView>(com.norvirex.cau.R.id.ivImage).layoutParams.width = width
                holder.setGone(com.norvirex.cau.R.id.ivDivider, false)
                holder.setText(com.norvirex.cau.R.id.tvDateTime, item.publishedDate)

            }
            2 -> {
                holder.setGone(R.id.lnrLikeShare, false)
                holder.setGone(R.id.layLikes, false)
                holder.setGone(R.id.layViews, false)
                holder.setGone(R.id.ivDividerShare, false)

                // The title is cleared on poll cards; the question text goes into tvQuestion
                // instead.
                holder.setText(com.norvirex.cau.R.id.tvTitle, "")
                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, item!!.totalVotes.toString()))
                holder.setText(com.norvirex.cau.R.id.tvDateTime, item.publishedDate)
                // The time-left text and its dot appear only when remainingTime is non-empty.
                // Otherwise, the dot is hidden and the time-left text is cleared.
                if (!AppUtils.isEmptyString(item.remainingTime)) {
                    holder.setGone(R.id.ivDot, true)

                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, item.remainingTime.toString()))
                } else {
                    holder.setGone(R.id.ivDot, false)
                    holder.setText(R.id.tvLeftTIme, "")
                }
                val recyclerView = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
                val ivQuestion = holder.getView<ImageView>(R.id.ivQuestion)


                // An isApplied value of 1 means results mode: the question image is hidden, the
                // button reads share, and the results adapter is attached. Any other value gives
                // voting mode.
                if (item.isApplied == 1) {
                    ivQuestion.visibility = View.GONE
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.share))
                    holder.setText(R.id.tvQuestion, (item.listQuestions[0] as QuizQuestion).question)
                    recyclerView.adapter = item.pollAnswersResultAdapter
                } else {
                    ivQuestion.visibility = View.VISIBLE
                    Logger.debug("question.photo ${item.photo}")
                    // Only null falls back to the placeholder, so an empty string still goes to
                    // loadImage. The 38% height applies only when a photo is loaded; for example,
                    // a 1080-pixel width gives 41040 / 100 = 410 after integer division.
                    if (item.photo == null)
                        ivQuestion.setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        AppUtils.loadImage(mContext, item.photo, ivQuestion, false, false, -1, false, null, "", "question/")
                        val width = ((screenMetrics!!.widthPixels * 38) / 100)
                        Logger.debug("hhhh $width")
                        ivQuestion.layoutParams.height = width
                        ivQuestion.layoutParams.width = screenMetrics!!.widthPixels
                    }
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote))
                    // With no questions, tvQuestion is not set, so a recycled view keeps its
                    // previous text.
                    if (item.listQuestions != null && item.listQuestions.size > 0)
                        holder.setText(R.id.tvQuestion, (item.listQuestions[0] as QuizQuestion).question)
                    // The adapter is swapped on every bind, so a recycled row shows the answers of
                    // the item it is now bound to.
                    recyclerView.adapter = item.answersAdapter
                }
            }
        }
    }

    /**
     * Runs once per new holder, not once per bind. Listeners and layout settings made here
     * therefore persist through recycling and must not depend on one particular item.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        Logger.debug("viewType $viewType")
        when (viewType) {
            1 -> {
                // Clicks on this button reach the adapter's item-child click listener.
                holder.addOnClickListener(R.id.btnStartQuiz)
            }
            2 -> {
                holder.addOnClickListener(R.id.btnVoteShare)
                val rvAnswer = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
                rvAnswer.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                // The nested list does not scroll by itself; scrolling is left to the outer list.
                rvAnswer.isNestedScrollingEnabled = false
                // This listener is attached once, so it looks up the item at tap time through
                // holder.layoutPosition instead of capturing it. Only taps in voting mode, a
                // PollAnswersAdapter, change state; taps on results are only logged.
                rvAnswer.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        Logger.debug("POS $position parent pos ${holder.layoutPosition}")
                        if (adapter is PollAnswersAdapter) {
                            val answer = adapter.data as List<*>
                            Logger.debug("Anwer adapter ${(answer[position] as QuizAnswer).answer}")
                            // The tapped index is stored in the item's own answersAdapter, so the
                            // selection belongs to the item, not the row.
                            this@QuizPollListAdapterKt.getItem(holder.layoutPosition)!!.answersAdapter.selectedPosition = position
                            Handler().postDelayed({ }, 500)
                        } else if (adapter is PollAnswersResultAdapter) {
                            Logger.debug("REsult adapter ")
                        }
                    }


                })

            }
        }
        return holder
    }
}
