/*
 * Shows saved creations as RecyclerView rows: each MediaSegment supplies a thumbnail path, title,
 * date and duration, and each row gets its own listeners. A tap sends the row's file to the share
 * screen through ShareClickListener, a long press goes to VideoLongClickListener, and the row
 * toolbar's menu opens a delete confirmation. The adapter's items list is the state these
 * listeners share: sharing reads it by position, and deleting removes from it and then asks the
 * adapter to rebind.
 */
package app.editor.lists;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroren.allinoneeditor.videoeditor.R;

import app.model.MediaSegment;

import app.video.storage.StorageUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public class CreationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String title = "Video Editor";
    /**
     * The caller's list itself, not a copy, so deletions here also change the caller's list.
     */
    public ArrayList<MediaSegment> items;
    public Context context;
    /**
     * Set by ShareClickListener to the tapped row's position just before it reads that row.
     */
    public int selectedPosition;

    //ViewHolder for storing the views
    public class CreationViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView thumb;
        public TextView durationView;
        public TextView titleView;
        public TextView dateView;
        public Toolbar menuToolbar;

        public CreationViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.al_View);
            thumb = (ImageView) view.findViewById(R.id.iv_Thumb);
            durationView = (TextView) view.findViewById(R.id.txt_duration);
            titleView = (TextView) view.findViewById(R.id.txt_Vtitle);
            dateView = (TextView) view.findViewById(R.id.txt_itemDate);
            menuToolbar = (Toolbar) view.findViewById(R.id.sh_toolbar);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreationViewHolder creationHolder = (CreationViewHolder) holder;

        MediaSegment item = items.get(position);
        // endMs feeds the duration text, label is loaded as the thumbnail, mimeType becomes the
        // title and startMs the date in the default locale's date style.
        creationHolder.durationView.setText(StorageUtils.formatDuration(item.endMs));

        Glide.with(context).load(item.label).into(creationHolder.thumb);

        creationHolder.titleView.setText(item.mimeType);
        creationHolder.dateView.setText(DateFormat.getDateInstance().format(item.startMs));


        // onclick event: share video
        creationHolder.container.setOnClickListener(new ShareClickListener(this, position));


            creationHolder.container.setOnLongClickListener(new VideoLongClickListener(this));


        // setting toolbar
        Toolbar menuToolbar = creationHolder.menuToolbar;
        MenuClickListener menuListener = new MenuClickListener(item);

        // Recycled holders keep the menu from their last bind, and inflateMenu adds items to it,
        // so clearing first stops entries from piling up.
        menuToolbar.getMenu().clear();
        menuToolbar.inflateMenu(R.menu.home_item_exported_video_local_menu);
        menuToolbar.setOnMenuItemClickListener(menuListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false);
        return new CreationViewHolder(view);
    }

    public class MenuClickListener implements Toolbar.OnMenuItemClickListener {

        /**
         * The bound row's segment, which identifies the entry the delete dialog removes.
         */
        public MediaSegment item;
        // outer adapter, used by the delete dialog listener
        final CreationListAdapter adapter = CreationListAdapter.this;

        public MenuClickListener(MediaSegment item) {
            this.item = item;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu's one entry is Delete: it is confirmed in a dialog, which deletes this row's
            // file through DeleteClickListener. The row's index is looked up now, because earlier
            // deletes shift it.
            new AlertDialog.Builder(adapter.context)
                    .setTitle("Delete")
                    .setMessage("Are you sure you want to delete this video?")
                    .setPositiveButton("Delete", new DeleteClickListener(this, adapter.items.indexOf(this.item)))
                    .setNegativeButton("Cancel", null)
                    .show();
            return true;
        }
    }
    /**
     * Keeps both arguments as given; items must not be null, since getItemCount and binding read
     * it without a check.
     */
    public CreationListAdapter(Context context, ArrayList<MediaSegment> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
