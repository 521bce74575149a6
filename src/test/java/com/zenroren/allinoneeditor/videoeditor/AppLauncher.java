/*
 * A Robolectric test that finds the package's launcher activity through the package manager and
 * builds it through the full start-up lifecycle. It then walks the view tree from the decor view
 * and prints texts and named clickable views, indented by nesting.
 */
package com.zenroren.allinoneeditor.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the activity that the manifest marks MAIN/LAUNCHER, as Android
 * does, and prints what its screen shows (visible texts and controls).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first match is used; an empty list makes get(0) throw.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(context, launcher.activityInfo.name);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // printed tree is the one shown on screen.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        System.out.println("Screen: " + launcher.activityInfo.name);
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // The lookup throws for NO_ID or for an id absent from the resources, leaving id
            // empty.
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // a view without an id, or with one made at run time
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + " " + id + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are indented one step further only under a clickable view with a name,
                // the ones printed in brackets.
                print(group.getChildAt(i), view.isClickable() && !id.isEmpty() ? indent + "  " : indent);
            }
        }
    }
}
