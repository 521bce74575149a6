/*
 * Long-pressing a creation row shows a short "long click" toast; returning false leaves the press
 * unconsumed, so the row's click listener still fires on release.
 */
package app.editor.lists;

import android.view.View;
import android.widget.Toast;

public class VideoLongClickListener implements View.OnLongClickListener {
        public final CreationListAdapter adapter;

        public VideoLongClickListener(CreationListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View v) {
            Toast.makeText(adapter.context, "long click", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
