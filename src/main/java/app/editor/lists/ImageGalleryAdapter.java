/*
 * Shows extracted image files as a grid, each decoded from its path into an ImageView. Tapping an
 * item gives ImageExtractDialogListener this adapter and the item's position. That listener and
 * ShareImageListener read context, imagePaths and dialog directly from this adapter's public
 * fields.
 */
package app.editor.lists;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.allinoneeditor.videoeditor.R;

import java.util.ArrayList;

public class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the most recently opened preview dialog, set by ImageExtractDialogListener; it is null
     * until the first tap.
     */
    public Dialog dialog;
    public Context context;
    public ArrayList<String> imagePaths;

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public GalleryViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivPhoto);
        }
    }

    public ImageGalleryAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        // A file that fails to decode gives a null bitmap and an empty cell.
        galleryViewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
        // A new listener carrying the bound position is set on every bind.
        galleryViewHolder.itemView.setOnClickListener(new ImageExtractDialogListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }
}
