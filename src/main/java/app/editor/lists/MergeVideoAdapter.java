package app.editor.lists;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TextHolder;

import com.zenroren.allinoneeditor.videoeditor.R;

import java.util.ArrayList;

public class MergeVideoAdapter extends RecyclerView.e_2 {
    public Context context;
    public ArrayList<TextHolder> videoList;

    public MergeVideoAdapter(Context context, ArrayList<TextHolder> videoList) {
        this.context = context;
        // The list is held by reference, so a removal here is visible to whoever passed it in.
        this.videoList = videoList;
    }

    @Override
    public RecyclerView.z d(ViewGroup parent, int viewType) {
        return new MergeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merge_video, parent, false));
    }

    @Override
    public void c(RecyclerView.z holder, int position) {
        MergeViewHolder viewHolder = (MergeViewHolder) holder;
        // Loads the video's thumbnail as a bitmap.
        c.c.a.i loader = c.c.a.b_2.d(context);
        c.c.a.h request = new c.c.a.h(loader.b_4, loader, Bitmap.class, loader.c_4).a(c.c.a.i.m);
        request.G = "file://" + videoList.get(viewHolder.e()).path;
        request.J = true;
        request.w(viewHolder.thumbnail);
        viewHolder.pathText.setText(videoList.get(viewHolder.e()).path);
        // Every bind sets a fresh remove listener, replacing the one from the previous binding of
        // this holder.
        viewHolder.removeButton.setOnClickListener(new MergeRemoveListener(this, viewHolder));
    }

    @Override
    public int a() {
        return videoList.size();
    }

    public static class MergeViewHolder extends RecyclerView.z {
        public ImageView removeButton;
        public ImageView thumbnail;
        public TextView pathText;

        public MergeViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            removeButton = view.findViewById(R.id.iv_removeImg);
            pathText = view.findViewById(R.id.tv_vdoPath);
            // setSelected(true) lets a marquee-ellipsized label scroll.
            pathText.setSelected(true);
        }
    }
}
