/*
 * Binds each story to a reused avatar row and handles taps on it. The stories list is shared with
 * the caller and is changed in place when a story is opened. A tap starts the viewer with the
 * story as "extra_story", sets isViewed to 1 and redraws that row, so its unread marker hides.
 */
package com.norvirex.norvirex.story

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StoryHome

/**
 * The round story avatars of the feed's story row. A tapped story opens in the story viewer
 * (news, poll, quiz and top-performer stories) or the match-result story viewer (typeCode 4),
 * and is marked viewed.
 */
class StoryAvatarAdapterKt(val stories: ArrayList<StoryHome>) : RecyclerView.Adapter<StoryAvatarAdapterKt.AvatarHolder>() {

    class AvatarHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivStory: ImageView = view.findViewById(R.id.ivStory)
        val viewUnread: View = view.findViewById(R.id.viewUnread)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarHolder =
        AvatarHolder(LayoutInflater.from(parent.context).inflate(R.layout.raw_story_avatar, parent, false))

    override fun getItemCount(): Int = stories.size

    override fun onBindViewHolder(holder: AvatarHolder, position: Int) {
        val story = stories[position]
        val context = holder.itemView.context
        // Any isViewed other than 1 counts as unread. INVISIBLE keeps the marker's space in the
        // layout.
        holder.viewUnread.visibility = if (story.isViewed == 1) View.INVISIBLE else View.VISIBLE
        if (!AppUtils.isEmptyString(story.icon)) {
            AppUtils.loadImage(context, story.icon, holder.ivStory, true, true, -1, false, null, "", "")
        }
        holder.itemView.setOnClickListener {
            // Only typeCode 4 opens the match-result viewer; every other code opens the common
            // viewer.
            val viewer = if (story.typeCode == 4) StoryMatchResultActivityKt::class.java else StoryCommonActivityKt::class.java
            val intent = Intent(context, viewer)
            intent.putExtra("extra_story", story)
            context.startActivity(intent)
            story.isViewed = 1
            // adapterPosition is read at tap time, because the row may have moved since it was
            // bound.
            notifyItemChanged(holder.adapterPosition)
        }
    }
}
