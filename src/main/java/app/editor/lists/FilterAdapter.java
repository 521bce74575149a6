/*
 * Shows a row of filter thumbnails and forwards taps to the video effect screen. Each IntHolder's
 * value is used as the drawable resource id for its thumbnail. A tap goes through
 * FilterViewHolder.onClick, which treats clickListener as a VideoEffectCallback and takes its
 * activity. It then calls applyFilter with the tapped position. For positions 7 and up, the
 * position is first stored in the activity's position field.
 */
package app.editor.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.listeners.VideoEffectCallback;
import app.media.util.IntHolder;

import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.VideoEditing.VideoEffectActivity;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each value must be a drawable resource id, because setImageResource receives it unchanged.
     */
    public List<IntHolder> filters;
    /**
     * While this is null, taps are ignored. Once set, it must be a VideoEffectCallback, because
     * onClick casts it.
     */
    public FilterSelectListener clickListener;

    public FilterAdapter(Context context, List<IntHolder> filters) {
        this.filters = filters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        // Reads the holder's adapter position rather than the position argument.
        filterViewHolder.filterImage.setImageResource(filters.get(filterViewHolder.getAdapterPosition()).value);
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    /**
     * Has no methods; the click path casts the listener to VideoEffectCallback to reach the
     * activity.
     */
    public interface FilterSelectListener {
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView filterImage;

        public FilterViewHolder(View view) {
            super(view);
            filterImage = view.findViewById(R.id.filter);
            // Only the image view receives taps, not the whole row.
            filterImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                int adapterPosition = getAdapterPosition();
                VideoEffectCallback dispatcher = ((VideoEffectCallback) clickListener);
                VideoEffectActivity activity = dispatcher.activity;
                // Positions above 36 are recorded but not applied.
                if (adapterPosition > 6) {
                    // Positions 0 to 6 skip this block and apply the filter without updating
                    // activity.position. For example, tapping 3 calls only applyFilter(3), while
                    // tapping 10 stores 10 and then applies filter 10.
                    activity.position = adapterPosition;
                    switch (adapterPosition) {
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36: {
                            break;
                        }
                        default: {
                            return;
                        }
                    }
                }
                activity.applyFilter(adapterPosition);
            }
        }
    }
}
