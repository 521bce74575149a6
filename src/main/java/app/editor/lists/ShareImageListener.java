/*
 * Shares one extracted image through the system chooser. It wraps the image file in a content URI
 * from the app's FileProvider, whose authority is the package name plus ".provider", and grants
 * the receiving app read access. It also adds a text line containing a store link built from the
 * package name.
 */
package app.editor.lists;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareImageListener implements View.OnClickListener {
    public final ImageGalleryAdapter owner;
    public final int position;

    public ShareImageListener(ImageGalleryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String storeLink = "https://play.google.com/store/apps/details?id=" + owner.context.getPackageName();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", "Video Editor\nCreated By : " + storeLink);
        // FileProvider throws IllegalArgumentException if the file lies outside the paths the
        // provider is configured to share.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner.context, owner.context.getPackageName() + ".provider", new File(owner.imagePaths.get(position))));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        owner.context.startActivity(Intent.createChooser(intent, "Share Image using"));
    }
}
