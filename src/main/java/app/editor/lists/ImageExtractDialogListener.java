/*
 * Shows a preview dialog for one extracted image from ImageGalleryAdapter. On a tap it builds a
 * new Dialog and stores it in the adapter's dialog field. It fills the dialog with the decoded
 * image and its path, and wires the share button to ShareImageListener for the same position.
 */
package app.editor.lists;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroren.allinoneeditor.videoeditor.R;

public class ImageExtractDialogListener implements View.OnClickListener {
    public final ImageGalleryAdapter owner;
    public final int position;

    public ImageExtractDialogListener(ImageGalleryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Each tap replaces the adapter's dialog field with a new Dialog; this code does not
        // dismiss any earlier one.
        owner.dialog = new Dialog(owner.context);
        // The feature has to be requested before setContentView.
        owner.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        owner.dialog.setCancelable(true);
        owner.dialog.setContentView(R.layout.dialog_extract_img);
        ImageView imageView = owner.dialog.findViewById(R.id.iv_SHowExtrctImg);
        LinearLayout shareButton = owner.dialog.findViewById(R.id.ll_SHExtrctImg);
        TextView pathText = owner.dialog.findViewById(R.id.txt_extractImgPath);
        // decodeFile returns null for a file it cannot decode, which leaves the image view blank;
        // the path text is still shown.
        imageView.setImageBitmap(BitmapFactory.decodeFile(owner.imagePaths.get(position)));
        pathText.setText(owner.imagePaths.get(position));
        pathText.setSelected(true);
        shareButton.setOnClickListener(new ShareImageListener(owner, position));
        owner.dialog.show();
    }
}
