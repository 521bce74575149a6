/*
 * Lists video folders. Each row shows the folder path as text and a thumbnail that Glide loads
 * from the matching entry of thumbPaths. folderPaths and thumbPaths are read by the same index, so
 * they must be the same length and in the same order. Tapping a row gives the adapter and the row
 * index to FolderClickListener, which opens that folder's videos.
 */
package app.editor.lists;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroren.allinoneeditor.videoeditor.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> folderPaths;
    /**
     * Index i must hold the thumbnail for folderPaths index i; if this list is shorter, binding
     * that row throws.
     */
    public List<String> thumbPaths;
    public Context context;

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public ImageView folderThumbnail;

        public FolderViewHolder(View view) {
            super(view);
            folderName = (TextView) view.findViewById(R.id.txt_folderPath);
            folderThumbnail = (ImageView) view.findViewById(R.id.image);
        }
    }

    /**
     * context must be an Activity, or the cast below throws. It is also used by Glide and to start
     * VideosActivity.
     */
    public FolderAdapter(List<String> paths, List<String> thumbs, Context context) {
        folderPaths = paths;
        thumbPaths = thumbs;
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        folderPaths.get(position);
        folderHolder.folderName.setText(folderPaths.get(position));
        // A TextView scrolls as a marquee only while it is selected, so this is set on every bind.
        folderHolder.folderName.setSelected(true);
        String thumbPath = thumbPaths.get(position);
        Glide.with(context).load("file://" + thumbPath).placeholder(R.drawable.default_video).error(R.drawable.default_video).override(270, 180).centerCrop().into(folderHolder.folderThumbnail);
        // A new listener is set on every bind, so a recycled row opens the folder it currently
        // shows.
        folderHolder.itemView.setOnClickListener(new FolderClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        List<String> list = this.folderPaths;
        // A null folder list gives no rows instead of throwing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
