/*
 * Shows lessons as rows with a 160dp album image, title, artist and a lock icon for locked
 * lessons, and passes row taps to the listener. The constructor's list is the backing list, and
 * updateLessons refills it in place.
 */
package com.valvanor.tuner.adapters

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ListItemLessionBinding
import com.valvanor.tuner.mvp.model.Lesson
import com.valvanor.tuner.utils.UiUtils

class SongRailsAdapter(
    private val context: Context,
    private val lessons: ArrayList<Lesson>,
    private val listener: LandingSongsAdapter.OnItemClickedListener
) : RecyclerView.Adapter<SongRailsAdapter.LessonViewHolder>() {

    private val resources: Resources = context.resources

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        return LessonViewHolder(
            ListItemLessionBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
        )
    }

    inner class LessonViewHolder(private val binding: ListItemLessionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindView(lesson: Lesson) {
            val drawableId = UiUtils.getDrawableIdFromString(lesson.albumThumbnail)
            // Thumbnail size: 160dp converted to pixels
            val px = (160 * resources.displayMetrics.density).toInt()

            // On a density of 3.0, px is 480, so Glide decodes the thumbnail at 480 by 480 pixels
            // instead of its full size.
            Glide.with(context)
                .load(drawableId)
                .apply(RequestOptions().override(px, px))
                .into(binding.image)

            // Both branches set the drawable because holders are recycled: without the else, a row
            // reused from a locked lesson would keep the lock icon.
            if (lesson.isLocked)
                binding.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock, 0, 0, 0)
            else
                binding.name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

            binding.name.text = lesson.title
            binding.artist.text = lesson.artist
            // Set again on each bind, so a tap reports the lesson now shown and not the one the
            // recycled view first held.
            binding.root.setOnClickListener {
                listener.onLessonClicked(lesson)
            }
        }
    }

    fun updateLessons(newLessons: List<Lesson>) {
        // Clearing the constructor's list changes the caller's list too; notifyDataSetChanged then
        // rebinds every row.
        this.lessons.clear()
        this.lessons.addAll(newLessons)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        holder.bindView(lessons[position])
    }

    override fun getItemCount() = lessons.size


}
