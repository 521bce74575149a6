/*
 * Lists the videos of one MediaStore bucket, named by the "Folder_Name" intent extra, newest first
 * in a single-column list. loadVideos clears and refills the videos list in place, and that same
 * list object backs VideoListAdapter, so a reload made while the list is showing needs
 * notifyDataSetChanged afterwards. onCreate loads once before the views are set up. If write
 * storage permission is held, or the platform is below Marshmallow, it then broadcasts a media
 * scan of external storage and loads again. Otherwise it requests the permission with code 100,
 * and onRequestPermissionsResult does the scan and reload once the permission is granted. Pulling
 * the swipe refresh reloads too.
 */
package com.zenroren.allinoneeditor.videoeditor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.editor.lists.VideoListAdapter;
import app.model.MediaEntry;

import com.zenroren.allinoneeditor.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosActivity extends AppCompatActivity {
    public RecyclerView videoList;
    public VideoListAdapter videoAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout backLayout;
    public String folderName;
    public TextView folderTitle;
    public File storageRoot;
    public boolean permissionGranted = false;
    public boolean permissionSaved;
    public List<MediaEntry> videos = new ArrayList<>();
    public final String[] projection = new String[]{MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.RESOLUTION};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        this.folderName = getIntent().getStringExtra("Folder_Name");
        // Fills videos before the adapter is built a few lines later, so the adapter starts with
        // whatever this query returns now.
        loadVideos(folderName);
        this.swipeRefresh = findViewById(R.id.swipe_refresh);
        this.backLayout = findViewById(R.id.vdoLst_back);
        this.folderTitle = findViewById(R.id.folderTitle);
        this.videoList = findViewById(R.id.rv_video);
        this.videoAdapter = new VideoListAdapter(videos, this);
        this.videoList.setLayoutManager(new GridLayoutManager(this, 1));
        this.videoList.setAdapter(videoAdapter);
        this.storageRoot = Environment.getExternalStorageDirectory();
        this.permissionSaved = getSharedPreferences("PermissionGranted", MODE_PRIVATE).getBoolean("permission", false);
        // Runtime permissions exist only from API 23, so older versions go straight to scanning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            scanMedia(this.storageRoot);
            loadVideos(this.folderName);
        } else {
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        }
        this.swipeRefresh.setOnRefreshListener(new RefreshListener());
        this.folderTitle.setText(this.folderName);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideosActivity.this.onBackPressed();
            }
        });
    }

    public void loadVideos(String bucketName) {
        this.videos.clear();
        // The bucket name is passed as a bound argument for the ? placeholder rather than spliced
        // into the selection string. Rows come back oldest first by DATE_ADDED.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{bucketName}, MediaStore.Video.Media.DATE_ADDED);
        String videoName, videoPath, videoDuration, videoSize, videoRes;
        // Walking from the last row backwards reverses the sort and puts the newest video at index
        // 0. A null or empty cursor leaves videos empty.
        if (cursor != null && cursor.moveToLast()) {
            do {
                MediaEntry entry = new MediaEntry();
                videoName = cursor.getString(cursor.getColumnIndex(this.projection[0]));
                videoPath = cursor.getString(cursor.getColumnIndex(this.projection[1]));
                // Duration, size and resolution are all read as strings and stored unparsed on the
                // entry.
                videoDuration = cursor.getString(cursor.getColumnIndex(this.projection[2]));
                videoSize = cursor.getString(cursor.getColumnIndex(this.projection[3]));
                videoRes = cursor.getString(cursor.getColumnIndex(this.projection[4]));
                entry.name = videoName;
                entry.filePath = videoPath;
                entry.duration = videoDuration;
                entry.size = videoSize;
                entry.resolution = videoRes;
                this.videos.add(entry);
            } while (cursor.moveToPrevious());
        }
        // Closed under its own check because an empty cursor fails moveToLast but is still open.
        if (cursor != null) {
            cursor.close();
        }
    }

    public void onBackPressed() {
        finish();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty results array, as after a cancelled request, counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please Restart App and Grant Permission!", Toast.LENGTH_SHORT).show();
                return;
            }
            this.permissionGranted = true;
            // Records the grant under the same preference file and key that onCreate reads.
            SharedPreferences.Editor edit = getSharedPreferences("PermissionGranted", MODE_PRIVATE).edit();
            edit.putBoolean("permission", this.permissionGranted);
            edit.apply();
            scanMedia(this.storageRoot);
            loadVideos(this.folderName);
            // The list was refilled in place, so the adapter must be told that its contents
            // changed.
            this.videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the media scanner to index the given path by broadcasting MEDIA_SCANNER_SCAN_FILE with
     * a file URI. The intent is sent twice: once with the data set through setData, and once
     * through the two-argument constructor.
     */
    public void scanMedia(File file) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri fromFile = Uri.fromFile(new File(String.valueOf(file)));
        intent.setData(fromFile);
        sendBroadcast(intent);
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile));
    }

    /**
     * Inner class, so it reads folderName, videoAdapter and swipeRefresh from the enclosing
     * activity. It reloads, notifies the adapter, then stops the refresh spinner.
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadVideos(folderName);
            videoAdapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        }
    }

}
