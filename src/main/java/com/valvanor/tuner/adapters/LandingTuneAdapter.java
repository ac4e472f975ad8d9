/*
 * Fills a fixed eight-row landing list and routes taps on it to an OnItemClickListener. Each row's
 * position is also its view type. onCreateViewHolder inflates a card, secondary, two-text or
 * plain-row view for that type. onBindViewHolder then sets the texts and images, stores the
 * position as the view's tag and makes the adapter the click handler, and onClick reads the tag
 * back to pick the callback. hasPurchased is the only display state that changes, and only the pro
 * card's lock depends on it.
 */
package com.valvanor.tuner.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.tuner.R;
import com.valvanor.tuner.adapters.viewholder.MainViewHolder;
import com.valvanor.tuner.adapters.viewholder.PlayingViewHolder;
import com.valvanor.tuner.adapters.viewholder.RowViewHolder;
import com.valvanor.tuner.adapters.viewholder.TwoTextViewViewHolder;

public class LandingTuneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Each type constant equals the position it stands for, 0 to 7, so onClick can treat the
     * stored position tag and the type the same way for the last three rows.
     */
    private static final int TYPE_AUTO = 0;
    private static final int TYPE_MANUAL = 1;
    private static final int TYPE_PRO = 2;
    private static final int TYPE_HELP = 3;
    private static final int TYPE_TITLE = 4;
    private static final int TYPE_UKULELE_TUNE = 5;
    private static final int TYPE_INTERMEDIATE_TIP = 6;
    private static final int TYPE_FENDER_TUNE = 7;
    /**
     * getItemCount returns this, and no data list backs the rows. Adding a row means raising this
     * value and extending every switch below.
     */
    private static final int TOTAL_ITEMS = 8;
    /**
     * It starts false, so the pro card is drawn locked until setHasPurchased(true) is called.
     */
    private boolean hasPurchased = false;
    public OnItemClickListener listener;

    /**
     * Set this before the first tap, because onClick calls the listener without a null check.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, which redraws the pro card's lock. The other rows
     * bind the same content either way.
     */
    public void setHasPurchased(boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_AUTO;
        } else if(position == 1){
            return TYPE_MANUAL;
        } else if(position == 2){
            return TYPE_PRO;
        } else if(position == 3) {
            return TYPE_HELP;
        } else if(position == 4){
            return TYPE_TITLE;
        } else if(position == 5){
            return TYPE_UKULELE_TUNE;
        } else if(position == 6){
            return TYPE_INTERMEDIATE_TIP;
        } else if(position == 7){
            return TYPE_FENDER_TUNE;
        }
        // Not reached while getItemCount is 8. RecyclerView.Adapter's default returns 0, the same
        // value as TYPE_AUTO.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The three card types share one layout and holder class but keep distinct view types, so
        // RecyclerView pools them separately. Only onBindViewHolder makes them differ.
        if(viewType == TYPE_AUTO){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_library_card, viewGroup, false);
            return new MainViewHolder(view);
        } else if(viewType == TYPE_MANUAL){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_library_card, viewGroup, false);
            return new MainViewHolder(view);
        } else if(viewType == TYPE_PRO){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_library_card, viewGroup, false);
            return new MainViewHolder(view);
        } else if(viewType == TYPE_HELP){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_landing_secondary, viewGroup, false);
            return new PlayingViewHolder(view);
        } else if(viewType == TYPE_TITLE){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_landing_two_textview, viewGroup, false);
            return new TwoTextViewViewHolder(view);
        } else if(viewType == TYPE_UKULELE_TUNE || viewType == TYPE_INTERMEDIATE_TIP
                || viewType == TYPE_FENDER_TUNE){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_landing_normal_row, viewGroup, false);
            return new RowViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_library_card, viewGroup, false);
            return new MainViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is worked out again from the position. Each cast below holds because
        // onCreateViewHolder built that holder class for the same type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_AUTO: {
                MainViewHolder holder = (MainViewHolder) viewHolder;
                holder.backgroundImage.setImageResource(R.drawable.card_auto_tune);
                holder.titleText.setText(R.string.ft_string_landing_tune_auto);
                // Auto and manual are always unlocked; only the pro card's lock follows the
                // purchase state.
                holder.setLocked(false);
                // The tag is the position at bind time. Rows never move in this fixed list, so
                // onClick can rely on it.
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            case TYPE_MANUAL: {
                MainViewHolder holder = (MainViewHolder) viewHolder;
                holder.backgroundImage.setImageResource(R.drawable.card_manual_tune);
                holder.titleText.setText(R.string.ft_string_landing_tune_manual);
                holder.setLocked(false);
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            case TYPE_PRO: {
                MainViewHolder holder = (MainViewHolder) viewHolder;
                holder.backgroundImage.setImageResource(R.drawable.card_pro_tune);
                holder.titleText.setText(R.string.ft_string_landing_tune_pro);
                // Example: with hasPurchased false this passes true, so the card at position 2 is
                // shown locked; after setHasPurchased(true) the rebind passes false.
                holder.setLocked(!hasPurchased);
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            case TYPE_HELP: {
                PlayingViewHolder holder = (PlayingViewHolder) viewHolder;
                holder.iv.setImageResource(R.drawable.tune_landing_tune_collection);
                holder.title.setText(R.string.ft_string_landing_tune_need_help);
                holder.sub_title.setText(R.string.ft_string_landing_tune_step_by_step);
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            case TYPE_UKULELE_TUNE: {
                ((RowViewHolder)viewHolder).tv.setText(R.string.ft_string_landing_ukulele_tune);
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            case TYPE_INTERMEDIATE_TIP: {
                ((RowViewHolder)viewHolder).tv.setText(R.string.ft_string_landing_intermediate_tip);
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            // The title row gets no tag and no click listener. It has its own view type, so its
            // holder is never recycled from a clickable row and no old listener stays on it.
            case TYPE_TITLE: {
                TwoTextViewViewHolder holder = (TwoTextViewViewHolder) viewHolder;
                holder.title.setText(R.string.ft_string_landing_more_tips);
                holder.subTitle.setVisibility(View.GONE);
                break;
            }
            case TYPE_FENDER_TUNE: {
                ((RowViewHolder)viewHolder).tv.setText(R.string.ft_string_landing_using_tune);
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in onBindViewHolder. Only views bound with a tag get this
        // listener, so the tag is never null here.
        int tag = (int) v.getTag();
        switch (tag) {
            case 0:
                listener.onAutoClicked();
                break;
            case 1:
                listener.onManualClicked();
                break;
            case 2:
                listener.onProTunerClicked();
                break;
            case 3:
                listener.onVideoClicked();
                break;
            // Positions 5, 6 and 7 equal TYPE_UKULELE_TUNE, TYPE_INTERMEDIATE_TIP and
            // TYPE_FENDER_TUNE, so the listener receives the type constant. Position 4 has no case
            // because the title row is not clickable.
            case 5:
            case 6:
            case 7:
                listener.onTuneTipClicked(tag);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return TOTAL_ITEMS;
    }

    /**
     * Callbacks for the clickable rows. onTuneTipClicked covers all three tip rows and gets their
     * position, 5 to 7, to tell them apart.
     */
    public interface OnItemClickListener{
        void onAutoClicked();
        void onManualClicked();
        void onProTunerClicked();
        void onTuneTipClicked(int type);
        void onVideoClicked();
    }
}
