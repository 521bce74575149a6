/*
 * Lists MediaEntry videos as rows showing name, duration and a thumbnail loaded from the file path
 * with Glide. Binding also derives a mm:ss duration, a megabyte size label and the resolution, and
 * hands them with the position to VideoItemClickListener for the row's click. The row's own
 * duration text comes from formatDuration, whose format changes with the length.
 */
package app.editor.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroren.allinoneeditor.videoeditor.R;

import app.model.MediaEntry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MediaEntry> videos;
    public Context context;


    public  class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView thumbView;
        public TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_VideosPath);
            thumbView = (ImageView) itemView.findViewById(R.id.image);
            durationView = (TextView)itemView.findViewById(R.id.duration);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        String sizeBytes = videos.get(videoHolder.getAdapterPosition()).size;
        String resolution = videos.get(videoHolder.getAdapterPosition()).resolution;
        String durationMs = videos.get(videoHolder.getAdapterPosition()).duration;
        // Builds mm:ss for the click listener. For example, 125000 ms gives 2 minutes and 125 -
        // 120 = 5 seconds, so "02:05". A missing or non-numeric duration gives "", as in the row.
        String duration;
        try {
            duration = String.format(Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(durationMs)),
                    TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(durationMs)) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(durationMs))));
        } catch (NumberFormatException e) {
            duration = "";
        }

        // size is parsed as a byte count with no guard, so it must be a numeric string. For
        // example 1,500,000 bytes is 1464.84 KB and about 1.4305 MB, which formats and parses back
        // to 1.43, giving "1.43MB".
        double bytes = Double.parseDouble(sizeBytes);
        double kilobytes = (bytes / 1024);
        double megabytes = (kilobytes / 1024);

        // A decimal point in every locale, as parseDouble reads it.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Parsing the formatted text drops trailing zeros, so 5,242,880 bytes gives "5.00", then
        // 5.0 and the label "5.0MB"; under 1 MB, "#.00" writes e.g. ".50", which parseDouble still
        // reads.
        double roundedMegabytes = Double.parseDouble(df.format(megabytes));

        String sizeLabel = roundedMegabytes +"MB";

        videoHolder.titleView.setText(videos.get(position).name);
        videoHolder.titleView.setSelected(true);

        try {
            // Any failure to parse the stored duration leaves the row's duration blank.
            videoHolder.durationView.setText(formatDuration(Long.parseLong(videos.get(position).duration)));
        } catch (Exception e) {
            videoHolder.durationView.setText("");
        }

        String imgUri = "file://" + videos.get(position).filePath;
        Glide.with(context)
                .load(imgUri)
                .placeholder(R.drawable.default_video)
                .error(R.drawable.default_video)
                .override(270,180)
                .centerCrop()
                .into(videoHolder.thumbView);

        videoHolder.itemView.setOnClickListener(new VideoItemClickListener(this, position,
                duration, resolution, sizeLabel));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating layout to item
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(v);
    }

    public VideoListAdapter(List<MediaEntry> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        if (videos != null) {
            return videos.size();
        }
        return 0;
    }

    //convert milliseconds to the time
    public String formatDuration(long millis) {
        // Splits whole seconds into hours, minutes and seconds, dropping any part below one
        // second. For example 3,725,000 ms gives 3725 s, 62 min and 1 h, then 2 min and 5 s, so
        // "1:02:05".
        String formattedTime;

        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int hours = seconds / (60 * 60);

        minutes -= hours * 60;
        seconds = seconds - (hours * 3600) - (minutes * 60);

        // Under an hour with minutes gives zero-padded mm:ss (65,000 ms is "01:05"); under a
        // minute gives "0:ss" (45,000 ms is "0:45"); anything with hours, even 0 minutes, gives
        // h:mm:ss.
        if (hours == 0 && minutes != 0) {
            formattedTime = String.format("%02d:%02d", minutes, seconds);
        } else if (minutes == 0 && hours == 0) {
            formattedTime = String.format("%d:%02d", minutes, seconds);
        } else {
            formattedTime = String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return formattedTime;
    }
}
