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

import com.zenroren.allinoneeditor.videoeditor.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.e_2 {
    public List<String> folderPaths;
    public List<String> thumbPaths;
    public Context context;

    public class FolderViewHolder extends RecyclerView.z {
        public TextView folderName;
        public ImageView folderThumbnail;

        public FolderViewHolder(View view) {
            super(view);
            folderName = (TextView) view.findViewById(R.id.txt_folderPath);
            folderThumbnail = (ImageView) view.findViewById(R.id.image);
        }
    }

    /**
     * context must be an Activity, or the cast below throws ClassCastException.
     */
    public FolderAdapter(List<String> paths, List<String> thumbs, Context context) {
        folderPaths = paths;
        thumbPaths = thumbs;
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public RecyclerView.z d(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void c(RecyclerView.z holder, int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        folderPaths.get(position);
        folderHolder.folderName.setText(folderPaths.get(position));
        folderHolder.folderName.setSelected(true);
        // thumbPaths must be at least as long as folderPaths, because the item count comes only
        // from folderPaths.
        String thumbPath = thumbPaths.get(position);
        c.c.a.b_2.d(context).j("file://" + thumbPath).f(R.drawable.default_video).j(R.drawable.default_video).i(270, 180).q(c.c.a.m.w.c.l.c_4, new c.c.a.m.w.c.i()).w(folderHolder.folderThumbnail);
        // Each bind attaches a new listener that holds that row's position.
        folderHolder.b_4.setOnClickListener(new FolderClickListener(this, position));
    }

    @Override
    public int a() {
        // A null folderPaths gives an empty list instead of throwing.
        List<String> list = this.folderPaths;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
