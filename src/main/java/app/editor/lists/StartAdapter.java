/*
 * Lists promoted items on the start screen, each with a name and an icon loaded by Glide. Rows are
 * bound from adList. Taps go to StartAdClickListener, which looks up the link in
 * StartActivity.cachedAds at the same position and reaches the activity through selectListener.
 */
package app.editor.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TextTriple;

import com.bumptech.glide.Glide;
import com.zenroren.allinoneeditor.videoeditor.R;

import java.util.ArrayList;

public class StartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<TextTriple> adList;
    public Context context;
    /**
     * Must be a StartAdapterCallback for taps to work, because StartAdClickListener casts it.
     */
    public AdSelectHandler selectListener;

    /**
     * Has no methods; the click path casts the handler to its concrete callback type.
     */
    public interface AdSelectHandler {
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public AdViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.imgIcon);
            nameView = (TextView) view.findViewById(R.id.txtName);
        }
    }

    public StartAdapter(Context context, ArrayList<TextTriple> list, AdSelectHandler listener) {
        adList = list;
        this.context = context;
        selectListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_ad_lyout, parent, false);
        return new AdViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdViewHolder adHolder = (AdViewHolder) holder;
        // The label comes from the name field.
        adHolder.nameView.setText(adList.get(position).name);
        // A TextView scrolls as a marquee only while it is selected.
        adHolder.nameView.setSelected(true);
        // The icon is loaded from the image field, which is passed straight to the loader.
        Glide.with(context).load(adList.get(position).image).into(adHolder.iconView);
        // A new listener carrying the bound position is set on every bind.
        adHolder.itemView.setOnClickListener(new StartAdClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return adList.size();
    }
}
