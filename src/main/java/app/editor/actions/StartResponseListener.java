/*
 * Volley success callback that parses the response into TextTriple entries and appends them to the
 * static StartActivity.cachedAds. If the list is then non-empty, it swaps the top layouts, saves
 * the list as JSON in default SharedPreferences under the package name, and binds a new
 * StartAdapter to adRecyclerView. cachedAds is static and is never cleared here, so a second
 * response appends its entries again as duplicates.
 */
package app.editor.actions;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.editor.lists.StartAdapter;
import app.model.TextTriple;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.zenroren.allinoneeditor.videoeditor.activity.StartActivity;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartResponseListener implements Response.Listener {

    public final StartActivity activity;

    public StartResponseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responses) {

        JSONObject jsonObject = null;

        try {
            // The cast throws ClassCastException for a non-String response, which is not caught. A
            // missing "apicall" array throws JSONException, which is caught, and the size check
            // below then runs on whatever cachedAds already held.
            jsonObject = new JSONObject((String) responses);
            JSONArray jsonArray = jsonObject.getJSONArray("apicall");

            for (int i = 0; i < jsonArray.length(); i++) {

                // jsonObject is reused for each entry; getString throws if any of the three keys
                // is missing, which ends the loop but keeps the entries already added.
                jsonObject = jsonArray.getJSONObject(i);

                TextTriple triple = new TextTriple();

                String apiName = jsonObject.getString("apiname");
                String apiImg = jsonObject.getString("apiimg");
                String apiLink = jsonObject.getString("apilink");

                triple.name = apiName;
                triple.image = apiImg;
                triple.link = apiLink;

                // contains is a substring test, so any entry whose link text mentions this app's
                // package name is dropped.
                if (!triple.link.contains(activity.getPackageName())) {

                    StartActivity.cachedAds.add(triple);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // An empty list skips everything below: the layouts, the preferences and the adapter stay
        // as they were.
        if(StartActivity.cachedAds.size() > 0) {
            activity.topLayoutTwo.setVisibility(View.VISIBLE);
            activity.topLayoutOne.setVisibility(View.GONE);

            // Cache the list as JSON under the package name
            Activity context = activity;
            String key = context.getPackageName();
            ArrayList<TextTriple> value = StartActivity.cachedAds;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = null;
            if (value == null) {
                StringWriter stringWriter = new StringWriter();
                try {
                    gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(stringWriter));
                } catch (IOException e) {
                    // IOException from the StringWriter-backed writer is rethrown unchecked as
                    // JsonIOException and leaves onResponse.
                    throw new JsonIOException(e);
                }
                json = stringWriter.toString();
            } else {
                StringWriter stringWriter = new StringWriter();
                try {
                    // Serializes using the list's runtime class, ArrayList, so each TextTriple is
                    // written as a JSON object in list order.
                    gson.toJson(value, value.getClass(), gson.newJsonWriter(stringWriter));
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
                json = stringWriter.toString();
            }
            // apply writes in the background and replaces any earlier value stored under the
            // package name.
            editor.putString(key, json);
            editor.apply();
            // Each non-empty response sets a new adapter over the whole accumulated list.
            activity.adRecyclerView.setAdapter(new StartAdapter(activity, StartActivity.cachedAds, new StartAdapterCallback(this)));
        }
    }
}
