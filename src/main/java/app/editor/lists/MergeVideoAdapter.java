/*
 * Shows the videos chosen for merging; each row has a Glide thumbnail, the file path and a remove
 * button. The adapter keeps the caller's videoList by reference. MergeRemoveListener deletes
 * entries from that same list, so whoever owns the list sees each removal.
 */
package app.editor.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TextHolder;

import com.bumptech.glide.Glide;
import com.zenroren.allinoneeditor.videoeditor.R;

import java.util.ArrayList;

public class MergeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Shared with MergeRemoveListener, which deletes entries from it in place.
     */
    public ArrayList<TextHolder> videoList;

    public MergeVideoAdapter(Context context, ArrayList<TextHolder> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MergeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merge_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MergeViewHolder viewHolder = (MergeViewHolder) holder;
        // Loads the video's thumbnail as a bitmap.
        Glide.with(context).asBitmap().load("file://" + videoList.get(viewHolder.getAdapterPosition()).path).into(viewHolder.thumbnail);
        // Uses the holder's adapter position, the same as the thumbnail line, rather than the
        // position argument.
        viewHolder.pathText.setText(videoList.get(viewHolder.getAdapterPosition()).path);
        // The listener keeps the holder rather than a fixed index, so on a tap it looks up the
        // row's current position.
        viewHolder.removeButton.setOnClickListener(new MergeRemoveListener(this, viewHolder));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class MergeViewHolder extends RecyclerView.ViewHolder {
        public ImageView removeButton;
        public ImageView thumbnail;
        public TextView pathText;

        public MergeViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            removeButton = view.findViewById(R.id.iv_removeImg);
            pathText = view.findViewById(R.id.tv_vdoPath);
            // Set once when the holder is created; a TextView needs the selected state for marquee
            // scrolling.
            pathText.setSelected(true);
        }
    }
}
