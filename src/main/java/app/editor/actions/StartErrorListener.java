/*
 * Volley error callback for StartActivity's request: it logs the error at info level under
 * StartActivity.className and changes nothing else, so cachedAds and the layouts keep their
 * current state.
 */
package app.editor.actions;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenroren.allinoneeditor.videoeditor.activity.StartActivity;

public class StartErrorListener implements Response.ErrorListener {

    public final StartActivity activity;

    public StartErrorListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i(StartActivity.className, "Error :" + error.toString());
    }
}
