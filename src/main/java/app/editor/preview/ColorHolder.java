package app.editor.preview;

import android.graphics.drawable.ColorDrawable;

/**
 * Holds a color drawable.
 */
public class ColorHolder {
    /**
     * Starts null until assigned. There is no copy or validation.
     */
    public ColorDrawable background;
}
