/*
 * Row 0 is always present as the promo tile and row 1 as the header, and each row p from 2 up
 * shows categories[p − 2], so the count is the category count plus two. submitList replaces the
 * categories and redraws everything, while setPromo rebinds only row 0. With no promo the tile is
 * made GONE and given zero height, so it takes no space until setPromo rebinds it with a value.
 * Sign-in state and the tablet flag are read afresh whenever the tile binds.
 */
package com.valvanor.tuner.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valvanor.fcsdk.data.manager.FCAccountManager
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ListItemShopCategoryBinding
import com.valvanor.tuner.databinding.ListItemShopDiscountBannerBinding
import com.valvanor.tuner.databinding.ListItemShopSectionHeaderBinding
import com.valvanor.tuner.mvp.model.ShopCategory
import com.valvanor.tuner.mvp.model.TunePromo

/**
 * Shop list with fixed positions: row 0 is the promo tile (collapsed until a promo is set), row 1
 * the section header, rows 2 onwards the categories.
 */
class LandingShopAdapter(private val context: Context, private val listener: OnItemClickedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickedListener {
        fun onDiscountBannerClicked()
        fun onShopCategoryClicked(shopCategory: ShopCategory)
    }

    /**
     * submitList copies elements in, so later changes to the caller's list are not seen until it
     * is submitted again.
     */
    private val categories = ArrayList<ShopCategory>()
    private var promo: TunePromo? = null

    fun submitList(list: List<ShopCategory>) {
        categories.clear()
        categories.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only row 0 is rebound, so the categories keep their views.
     */
    fun setPromo(promo: TunePromo) {
        this.promo = promo
        notifyItemChanged(POSITION_PROMO)
    }

    /**
     * An empty list still gives 2 rows: the collapsed tile and the header.
     */
    override fun getItemCount(): Int = categories.size + 2

    override fun getItemViewType(position: Int): Int = when (position) {
        POSITION_PROMO -> TYPE_PROMO
        POSITION_HEADER -> TYPE_HEADER
        else -> TYPE_CATEGORY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PROMO -> PromoViewHolder(ListItemShopDiscountBannerBinding.inflate(inflater, parent, false))
            TYPE_HEADER -> HeaderViewHolder(ListItemShopSectionHeaderBinding.inflate(inflater, parent, false))
            else -> CategoryViewHolder(ListItemShopCategoryBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class, which follows from the position's type; for example,
        // position 2 binds categories[0].
        when (holder) {
            is PromoViewHolder -> holder.bindView(promo)
            is HeaderViewHolder -> holder.binding.title.setText(R.string.shop_section_header)
            is CategoryViewHolder -> holder.bindView(categories[position - 2])
        }
    }

    private inner class PromoViewHolder(val binding: ListItemShopDiscountBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindView(promo: TunePromo?) {
            // Visibility and height are reset on each bind, so a tile first bound without a promo
            // opens again when rebound with one.
            itemView.visibility = if (promo == null) View.GONE else View.VISIBLE
            itemView.layoutParams.height = if (promo == null) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            if (promo == null) return
            val isLoggedIn = FCAccountManager.getInstance(context).isUserLoggedIn()
            binding.cardTitleText.text = promo.headlineText
            // Signed-out users see the unauthCaption and the lock instead of the authdText.
            binding.cardDescText.text = if (isLoggedIn) promo.authdText else promo.unauthCaption
            binding.cardLock.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
            binding.shopNowButton.text = promo.callToAction
            // If the chosen image or its url() is null, no load starts and cardParent keeps its
            // current background.
            val image = if (context.resources.getBoolean(R.bool.isTablet)) promo.tabletBackgroundImage else promo.backgroundImage
            image?.url()?.let { url ->
                Glide.with(context).load("https:$url").into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        binding.cardParent.background = resource
                    }

                    // Glide calls this when it clears the load, and the placeholder, possibly
                    // null, replaces the drawable so the cleared one is no longer shown.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        binding.cardParent.background = placeholder
                    }
                })
            }
            // The card and its button report the same click.
            binding.root.setOnClickListener { listener.onDiscountBannerClicked() }
            binding.shopNowButton.setOnClickListener { listener.onDiscountBannerClicked() }
        }
    }

    private class HeaderViewHolder(val binding: ListItemShopSectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class CategoryViewHolder(val binding: ListItemShopCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindView(category: ShopCategory) {
            binding.background.setImageResource(category.background)
            binding.name.text = category.name
            // The category bound to this holder at bind time is reported.
            binding.itemLayout.setOnClickListener { listener.onShopCategoryClicked(category) }
        }
    }

    companion object {
        private const val POSITION_PROMO = 0
        private const val POSITION_HEADER = 1
        private const val TYPE_PROMO = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_CATEGORY = 2
    }
}
