package app.editor.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.allinoneeditor.videoeditor.R;

import app.model.MediaSegment;

import app.video.storage.StorageUtils;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Lists exported MediaSegment creations. Tapping a row opens share, and each row has its own menu.
 * Items must not be null, since the count reads their size.
 */
public class CreationListAdapter extends RecyclerView.e_2 {
    public String title = "Video Editor";
    public ArrayList<MediaSegment> items;
    public Context context;
    /**
     * Last row handed to the share screen.
     */
    public int selectedPosition;

    //ViewHolder for storing the views
    public class CreationViewHolder extends RecyclerView.z {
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
    public void c(RecyclerView.z holder, int position) {
        CreationViewHolder creationHolder = (CreationViewHolder) holder;

        MediaSegment item = items.get(position);
        creationHolder.durationView.setText(StorageUtils.formatDuration(item.endMs));

        // The label serves as the thumbnail source here and as the file path for share and delete.
        c.c.a.b_2.d(context).j(item.label).w(creationHolder.thumb);

        creationHolder.titleView.setText(item.mimeType);
        // The start value is formatted as epoch milliseconds in the default locale's date style.
        creationHolder.dateView.setText(DateFormat.getDateInstance().format(item.startMs));


        // onclick event: share video
        creationHolder.container.setOnClickListener(new ShareClickListener(this, position));


            // Set again on each bind, like the click listener.
            creationHolder.container.setOnLongClickListener(new VideoLongClickListener(this));


        // setting toolbar
        Toolbar menuToolbar = creationHolder.menuToolbar;
        MenuClickListener menuListener = new MenuClickListener(item);

        // Holders are recycled, so the menu is cleared before it is set up again. Otherwise
        // entries from earlier binds would pile up.
        menuToolbar.getMenu().clear();
        menuToolbar.n(R.menu.home_item_exported_video_local_menu);
        menuToolbar.setOnMenuItemClickListener(menuListener);
    }

    @Override
    public RecyclerView.z d(ViewGroup parent, int viewType) {
        // false keeps the view unattached, since RecyclerView attaches it itself. The parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false);
        return new CreationViewHolder(view);
    }

    public class MenuClickListener implements Toolbar.f_2 {

        public MediaSegment item;
        // outer adapter, used by the delete dialog listener
        final CreationListAdapter adapter = CreationListAdapter.this;

        public MenuClickListener(MediaSegment item) {
            this.item = item;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Every menu click is reported as unhandled.
            return false;
        }
    }
    public CreationListAdapter(Context context, ArrayList<MediaSegment> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int a() {
        return items.size();
    }
}
