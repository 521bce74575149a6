package app.video.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Adds spacing around RecyclerView items
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    public int spacing;

    public GridSpacingDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        // Add spacing to left, right and bottom
        rect.right = spacing;
        rect.bottom = spacing;
        rect.left = spacing;
        
        // Special handling for grid layout - add extra top spacing for first row
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int spanCount = 1; // Default span count
        
        // Any layout manager other than GridLayoutManager is treated as a single column.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
        }
        
        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // A view with no holder gets -1, which is below any span count, so it is spaced like a
        // first-row item.
        final int position = (holder != null) ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
        
        // If item is in first row, add double spacing at top
        if (position < spanCount) {
            // Example: spacing 8 gives the first row a top of 16 and later rows 0. Later rows get
            // their gap from the row above's bottom of 8.
            rect.top = spacing * 2;
        } else {
            rect.top = 0;
        }
    }
}
