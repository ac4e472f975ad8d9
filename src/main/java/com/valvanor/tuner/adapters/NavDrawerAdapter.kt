/*
 * Drives a fixed 20-row navigation drawer list where each row's kind and content come only from
 * its adapter position. getItemViewType maps positions to NavType values, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder picks icons, labels and enabled state by
 * position before handing them to that holder. Clicks go back out through
 * OnDrawerItemClickedListener, with the row's position turned into a SettingItem, SupportItem or
 * PromoItem. Sign-in state is kept in the adapter through updateUserInfo and pushed to the account
 * row at bind time. The enabled flags for three menu rows live in the companion object and are
 * shared by every instance.
 */
package com.valvanor.tuner.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.tuner.R
import com.valvanor.tuner.customui.FCLayout
import com.valvanor.tuner.databinding.ListItemDividerBinding
import com.valvanor.tuner.databinding.ListNavItemBinding
import com.valvanor.tuner.databinding.ListNavItemFooterBinding
import com.valvanor.tuner.databinding.ListNavItemHeaderBinding
import com.valvanor.tuner.databinding.ListNavItemPromoBinding
import com.valvanor.tuner.databinding.ListNavItemSectionHeaderBinding
import com.valvanor.tuner.databinding.ListNavItemSupportBinding
import com.valvanor.tuner.enums.drawer.NavType
import com.valvanor.tuner.enums.drawer.PromoItem
import com.valvanor.tuner.enums.drawer.SettingItem
import com.valvanor.tuner.enums.drawer.SupportItem

class NavDrawerAdapter(private val listener: OnDrawerItemClickedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Sign-in state shown by the account row; only updateUserInfo writes these, and
     * onBindViewHolder reads them when the account position is bound.
     */
    private var isLoggedIn = false
    private var email = ""
    private var name = ""

    /**
     * Builds one holder per NavType; a view type matching none of the listed values falls back to
     * a divider holder, so it still yields a row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mLayoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            NavType.HEADER.value -> {
                val binding =
                    ListNavItemHeaderBinding.inflate(mLayoutInflater, parent, false)
                HeaderViewHolder(binding)
            }
            NavType.SECTION_HEADER.value -> {
                val binding =
                    ListNavItemSectionHeaderBinding.inflate(mLayoutInflater, parent, false)
                SectionHeaderViewHolder(binding)
            }
            NavType.ACCOUNT.value -> {
                // The account row is built in code rather than inflated with the parent, so it is
                // given layout params explicitly: full width of the list, height sized to its
                // content.
                val fcLayout = FCLayout(parent.context)
                fcLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                AccountViewHolder(fcLayout)
            }
            NavType.MENU_ITEM.value -> {
                val binding = ListNavItemBinding.inflate(mLayoutInflater, parent, false)
                NavItemViewHolder(binding)
            }
            NavType.PROMO_ITEM.value -> {
                val binding =
                    ListNavItemPromoBinding.inflate(mLayoutInflater, parent, false)
                PromoItemViewHolder(binding)
            }
            NavType.FOOTER.value -> {
                val binding =
                    ListNavItemFooterBinding.inflate(mLayoutInflater, parent, false)
                FooterViewHolder(binding)
            }
            NavType.DIVIDER.value -> {
                val binding =
                    ListItemDividerBinding.inflate(mLayoutInflater, parent, false)
                DividerViewHolder(binding)
            }
            NavType.SUPPORT_ITEM.value -> {
                val binding =
                    ListNavItemSupportBinding.inflate(mLayoutInflater, parent, false)
                SupportItemViewHolder(binding)
            }
            else -> {
                val binding =
                    ListItemDividerBinding.inflate(mLayoutInflater, parent, false)
                DividerViewHolder(binding)
            }
        }
        return viewHolder
    }

    /**
     * Only stores the values; the account row shows them the next time position 2 is bound. The
     * defaults leave name and email empty, so updateUserInfo(false) clears both.
     */
    fun updateUserInfo(isUserLogged: Boolean, userName: String = "", userEmail: String = "") {
        this.isLoggedIn = isUserLogged
        this.name = userName
        this.email = userEmail
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Each branch derives the view type from the position again and casts the holder to the
        // class onCreateViewHolder made for that type; the casts hold while both methods agree on
        // the same mapping.
        if (getItemViewType(position) == NavType.HEADER.value) {

            // do nothing
        } else if (getItemViewType(position) == NavType.SECTION_HEADER.value) {
            // Section header positions 1, 4, 10 and 15 each get their own group label; any other
            // position falls back to the first group's label.
            val labelId = when (position) {
                1 -> R.string.ft_string_settings_group_fender_connect
                4 -> R.string.ft_string_settings_group_tool
                10 -> R.string.ft_string_settings_group_support
                15 -> R.string.ft_string_settings_group_more_from_fender
                else -> R.string.ft_string_settings_group_fender_connect
            }

            (holder as SectionHeaderViewHolder).bindView(labelId)
        } else if (getItemViewType(position) == NavType.ACCOUNT.value) {
            (holder as AccountViewHolder).bindView(listener)
            // Runs after bindView, which sets the listener that the sign-out and create callbacks
            // read.
            holder.updateView(isLoggedIn, name, email)
        } else if (getItemViewType(position) == NavType.MENU_ITEM.value) {
            // The defaults describe the tuner row, which is always enabled; the other three menu
            // rows take their enabled state from the shared companion flags.
            var image = R.drawable.nav_item_tune
            var label = R.string.ft_string_drawer_settings_tuner
            var enabled = true
            // Positions 5 to 8 are compared with SettingItem values; a position that matches none
            // keeps the tuner icon, label and enabled state.
            if (position == SettingItem.TUNE.value) {

                // tuner values are the defaults above
            } else if (position == SettingItem.CHORDS.value) {
                image = R.drawable.nav_item_chord
                label = R.string.ft_string_drawer_settings_chords
                enabled = ENABLED_CHORDS
            } else if (position == SettingItem.SCALES.value) {
                image = R.drawable.nav_item_scales
                label = R.string.ft_string_drawer_settings_scales
                enabled = ENABLED_SCALES
            } else if (position == SettingItem.RHYTHM.value) {
                image = R.drawable.nav_item_rhythm
                label = R.string.ft_string_drawer_settings_rhythm
                enabled = ENABLED_RHYTHM
            }
            (holder as NavItemViewHolder).bindView(
                image,
                label,
                position,
                NavType.MENU_ITEM.value,
                enabled,
                listener
            )
        } else if (getItemViewType(position) == NavType.PROMO_ITEM.value) {
            // Only the first two promo items are matched by value; every other promo position gets
            // the third item's icon, title and subtitle.
            var image = R.drawable.fender_play
            var title = R.string.ft_string_settings_fender_play
            var subtitle = R.string.ft_string_settings_fender_play_desc
            if (position == PromoItem.PLAY.value) {
                // use default
            } else if (position == PromoItem.TONE.value) {
                image = R.drawable.fender_tone
                title = R.string.ft_string_settings_fender_tone
                subtitle = R.string.ft_string_settings_fender_tone_desc
            } else {
                image = R.drawable.fender_com
                title = R.string.ft_string_settings_fender_dot_com
                subtitle = R.string.ft_string_settings_fender_dot_com_desc
            }
            (holder as PromoItemViewHolder).bindView(
                image,
                title,
                subtitle,
                position,
                NavType.PROMO_ITEM.value,
                listener
            )
        } else if (getItemViewType(position) == NavType.SUPPORT_ITEM.value) {
            // A position that matches no SupportItem gets the get-support label.
            val id: Int
            if (position == SupportItem.SHARE_APP.value) {
                id = R.string.ft_string_settings_support_share_app
            } else if (position == SupportItem.GET_SUPPORT.value) {
                id = R.string.ft_string_settings_support_get_support
            } else if (position == SupportItem.PRIVACY_POLICY.value) {
                id = R.string.ft_string_settings_support_privacy_policy
            } else {
                id = R.string.ft_string_settings_support_get_support
            }
            (holder as SupportItemViewHolder).bindView(id, position, listener)
        } else if (getItemViewType(position) == NavType.FOOTER.value) {
            (holder as FooterViewHolder).bindView(
                R.string.ft_string_settings_footer,
                "4.13.1",
                7637
            )
        }
    }

    /**
     * Positions are laid out as 0 header, 1/4/10/15 section headers, 2 account (FC_POS), 3/9/14
     * dividers, 5–8 menu, 11–13 support, 16–18 promo and 19 footer, covering the 20 rows of
     * TOTAL_ITEMS. Any other position takes the base adapter's type, which onCreateViewHolder
     * turns into a divider unless it equals a listed NavType value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            //header
            0 -> NavType.HEADER.value
            2 -> NavType.ACCOUNT.value
            1, 4, 10, 15 -> NavType.SECTION_HEADER.value
            in 5..8 -> NavType.MENU_ITEM.value
            3, 9, 14 -> NavType.DIVIDER.value
            in 11..13 -> NavType.SUPPORT_ITEM.value
            in 16..18 -> NavType.PROMO_ITEM.value
            19 -> NavType.FOOTER.value
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The header is never bound; onBindViewHolder leaves it exactly as inflated.
     */
    private class HeaderViewHolder(val binding: ListNavItemHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    private class FooterViewHolder(val binding: ListNavItemFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The label resource is a format string filled with the version name first and the version
         * code second.
         */
        fun bindView(@StringRes label: Int, versionName: String, versionCode: Int) {
            binding.footer.text = itemView.context.getString(label, versionName, versionCode)
        }
    }

    private class DividerViewHolder(val binding: ListItemDividerBinding) :
        RecyclerView.ViewHolder(binding.root)

    private class SectionHeaderViewHolder(val binding: ListNavItemSectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Flags the label as an accessibility heading so screen readers treat it as the start of a
         * drawer group.
         */
        fun bindView(@StringRes label: Int) {
            binding.sectionHeader.setText(label)
            ViewCompat.setAccessibilityHeading(binding.sectionHeader, true)
        }
    }

    private class SupportItemViewHolder(val binding: ListNavItemSupportBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(
            @StringRes label: Int,
            position: Int,
            listener: OnDrawerItemClickedListener
        ) {
            binding.supportItem.setText(label)
            // The click handler captures the position given at bind time and maps it back to a
            // SupportItem through getFromValue.
            binding.root.setOnClickListener {
                listener.onSupportItemClicked(SupportItem.getFromValue(position))
            }
        }
    }

    private class PromoItemViewHolder(val binding: ListNavItemPromoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(
            @DrawableRes icon: Int,
            @StringRes title: Int,
            @StringRes subtitle: Int,
            position: Int,
            type: Int,
            listener: OnDrawerItemClickedListener
        ) {
            binding.icon.setImageResource(icon)
            binding.title.setText(title)
            binding.subtitle.setText(subtitle)
            // Position and NavType are stored as keyed tags on the layout; the click handler does
            // not read them and uses only the captured position.
            binding.layout.setTag(R.id.key_pos, position)
            binding.layout.setTag(R.id.key_type, type)
            binding.root.setOnClickListener {
                listener.onPromoItemClicked(PromoItem.getFromValue(position))
            }
        }
    }

    private class NavItemViewHolder(val binding: ListNavItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(
            @DrawableRes image: Int,
            @StringRes label: Int,
            position: Int,
            type: Int,
            enabled: Boolean,
            listener: OnDrawerItemClickedListener
        ) {
            binding.itemIcon.setImageResource(image)
            binding.itemName.setText(label)
            // The spoken description wraps the visible label in the drawer-setting accessibility
            // format string.
            binding.itemName.contentDescription = binding.itemName.context.getString(
                R.string.accessibility_drawer_setting_button,
                binding.itemName.context.getString(label)
            )

            // A disabled root does not fire its click listener and is dimmed to 30% opacity;
            // enabled rows are set back to full opacity because holders are reused across
            // positions.
            binding.root.isEnabled = enabled
            binding.root.alpha = if (enabled) 1.0f else 0.3f

            binding.itemName.setTag(R.id.key_pos, position)
            binding.itemName.setTag(R.id.key_type, type)
            binding.root.setOnClickListener {
                listener.onSettingsItemClicked(SettingItem.getFromValue(position))
            }
        }
    }

    /**
     * Implements FCLayout.FCSignInListener and forwards both sign-in callbacks unchanged to the
     * drawer listener handed in by bindView.
     */
    class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view), FCLayout.FCSignInListener {
        /**
         * lateinit, so a callback before bindView would throw; bindView sets this field before
         * registering the holder with the layout.
         */
        private lateinit var drawerListener: OnDrawerItemClickedListener
        fun bindView(listener: OnDrawerItemClickedListener) {
            drawerListener = listener
            (itemView as FCLayout).setListener(this)
        }

        fun updateView(isLoggedIn: Boolean, name: String = "", email: String = "") {
            (itemView as FCLayout).setSignedIn(isLoggedIn, name, email)
        }

        override fun onSignOutClick() {
            drawerListener.onSignOutClick()
        }

        override fun onCreateClick() {
            drawerListener.onCreateClick()
        }
    }

    /**
     * Writes the companion flags, so the change reaches every adapter instance and shows up only
     * as the chords, scales and rhythm rows are next bound; the tuner row is not affected.
     */
    fun setAllSettingsEnabled(enable: Boolean) {
        ENABLED_RHYTHM = enable
        ENABLED_CHORDS = enable
        ENABLED_SCALES = enable
    }

    override fun getItemCount(): Int {
        return TOTAL_ITEMS
    }

    companion object {
        /**
         * Kept in the companion object, so these flags outlive any single adapter and start out
         * disabled.
         */
        private var ENABLED_CHORDS = false
        private var ENABLED_SCALES = false
        private var ENABLED_RHYTHM = false
        /**
         * Equals the highest position handled in getItemViewType plus one (19 + 1).
         */
        private const val TOTAL_ITEMS = 20
        /**
         * Adapter position of the account row, the same 2 that getItemViewType maps to
         * NavType.ACCOUNT.
         */
        const val FC_POS = 2
    }

    /**
     * Receives each drawer action; setting, support and promo clicks arrive already converted from
     * adapter positions to enum values.
     */
    interface OnDrawerItemClickedListener {
        fun onSettingsItemClicked(settingItem: SettingItem)
        fun onSupportItemClicked(supportItem: SupportItem)
        fun onPromoItemClicked(promoItem: PromoItem)
        fun onSignOutClick()
        fun onCreateClick()
    }
}
