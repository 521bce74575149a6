/*
 * Home screen of the editor. Two main buttons request storage and audio permissions before opening
 * VideoFolderActivity or CreationActivity; other rows open the privacy policy, the store page and
 * an app-share intent. When the device reports a network, the screen swaps its top layouts,
 * empties the static cachedAds list and fetches a feed with a Volley queue; the result goes to
 * StartResponseListener or StartErrorListener. Offline, the other top layout is shown. onCreate
 * then runs the Mobile Ads SDK start-up under a lock and requests one native ad into a
 * TemplateView; onDestroy stops the queue, and back shows an exit dialog.
 */
package com.zenroren.allinoneeditor.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.f.b.b.e.a.a0;
import c.f.b.b.e.a.cb;
import c.f.b.b.e.a.ck2;
import c.f.b.b.e.a.dm2;
import c.f.b.b.e.a.fm2;
import c.f.b.b.e.a.gm2;
import c.f.b.b.e.a.h5;
import c.f.b.b.e.a.hj2;
import c.f.b.b.e.a.m;
import c.f.b.b.e.a.qj2;
import c.f.b.b.e.a.uj2;
import c.f.b.b.e.a.wa;
import c.f.b.b.e.a.yk2;
import app.model.TextTriple;
import app.editor.actions.StartResponseListener;
import app.editor.actions.StartErrorListener;
import app.editor.preview.ColorHolder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzaae;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.zenroren.allinoneeditor.videoeditor.R;
import com.zenroren.allinoneeditor.videoeditor.ad.TemplateView;

import java.io.File;
import java.util.ArrayList;

public class StartActivity extends Activity {
    public static final String className = StartActivity.class.getName();
    /**
     * Static, so it is shared by every instance and outlives a single screen; it is cleared only
     * on a connected onCreate, just before a new fetch.
     */
    public static ArrayList<TextTriple> cachedAds = new ArrayList<>();
    public ColorDrawable adBackground;
    public RecyclerView adRecyclerView;
    public LinearLayout topLayoutOne;
    public LinearLayout topLayoutTwo;
    public RequestQueue requestQueue;

    /**
     * Both main buttons request these three permissions together.
     */
    public String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    /**
     * Holds the feed StringRequest after it is queued.
     */
    public StringRequest adRequest;
    public String apiUrl = "http://apps-feed.example/api/feed.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        findViewById(R.id.lin_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both main buttons go through this permission request. In the shown callbacks, onDenied
                // only shows a toast and onGranted opens the next screen.
                Permissions.check(StartActivity.this, permissions, null, null, new PermissionHandler() {

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onGranted() {
                        StartActivity.this.startActivity(new Intent(StartActivity.this, VideoFolderActivity.class));
                    }
                });
            }
        });

        // Opens CreationActivity without EXTRA_FROM_VIDEO, so back on that screen simply finishes
        // and returns here.
        findViewById(R.id.lin_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Permissions.check(StartActivity.this, permissions, null, null, new PermissionHandler() {

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onGranted() {
                        StartActivity.this.startActivity(new Intent(StartActivity.this, CreationActivity.class));
                    }
                });
            }
        });

        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent policyIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://privacy-policy.example/video-editor"));
                startActivity(policyIntent);
            }
        });
        findViewById(R.id.ll_rateApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ActivityNotFoundException is thrown when no installed app can open the store
                    // link; it is caught and turned into a toast.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_shareApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageUrl = "https://play.google.com/store/apps/details?id=" + StartActivity.this.getPackageName();

                String appName = getString(R.string.app_name);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // No chooser is used; the text is the app name, a newline, "Download at : " and
                // the store link.
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, appName + "\nDownload at : " + packageUrl);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StartActivity.this.startActivity(sendIntent);
            }
        });

        topLayoutOne = findViewById(R.id.linTop1);
        topLayoutTwo = findViewById(R.id.linTop2);

        adRecyclerView = findViewById(R.id.m_recAds);
        adRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // getActiveNetworkInfo returns null when there is no default network, which leads to the
        // offline branch; a network that is still connecting counts as online here.
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            topLayoutOne.setVisibility(View.GONE);
            topLayoutTwo.setVisibility(View.VISIBLE);
            // Emptied before the new fetch so entries from an earlier launch are not mixed with
            // the new ones.
            cachedAds.clear();
            // The queue is assembled by hand: HurlStack for HTTP, and a disk cache in a "volley"
            // folder under the app's cache directory. start() launches the dispatcher threads that
            // onDestroy later stops.
            BasicNetwork network = new BasicNetwork(new HurlStack());
            DiskBasedCache cache = new DiskBasedCache(new File(getCacheDir(), "volley"));
            RequestQueue queue = new RequestQueue(cache, network);
            queue.start();
            requestQueue = queue;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, apiUrl,
                    new StartResponseListener(this),
                    new StartErrorListener(this));

            adRequest = stringRequest;
            requestQueue.add(stringRequest);
        } else {
            topLayoutOne.setVisibility(View.VISIBLE);
            topLayoutTwo.setVisibility(View.GONE);
        }

        // With the list made non-focusable, linFocus takes the initial focus instead of the
        // horizontal list.
        adRecyclerView.setFocusable(false);
        findViewById(R.id.linFocus).requestFocus();

        // Mobile Ads SDK initialization, done once per process
        dm2 settingManager = dm2.c();
        // The check and the setting of the started flag happen inside the lock, so concurrent
        // onCreate calls cannot both run start-up. The flag is raised before the try, so after a
        // RemoteException this block does not try again.
        synchronized (settingManager.b) {
            boolean started = settingManager.d;
            if (!started && !settingManager.e) {
                settingManager.d = true;
                try {
                    if (wa.b == null) {
                        wa.b = new wa();
                    }
                    wa.b.a(this, null);
                    settingManager.b(this);
                    settingManager.c_4.o5(new cb());
                    settingManager.c_4.initialize();
                    yk2 adsClient = settingManager.c_4;
                    fm2 initListener = new fm2(settingManager, this);
                    adsClient.L7(null, new ObjectWrapper<>(initListener));
                    if (settingManager.g.a != -1 || settingManager.g.b != -1) {
                        RequestConfiguration requestConfiguration = settingManager.g;
                        try {
                            settingManager.c_4.y1(new zzaae(requestConfiguration));
                        } catch (RemoteException e1) {
                            c.f.b.a.q0.a_2.w2("Unable to set request configuration parcel.", e1);
                        }
                    }
                    a0.a(this);
                    m<Boolean> initFlag = a0.G2;
                    if (!uj2.j.f.a(initFlag).booleanValue() && !settingManager.a().endsWith("0")) {
                        c.f.b.a.q0.a_2.K2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new gm2(settingManager);
                    }
                } catch (RemoteException e1) {
                    c.f.b.a.q0.a_2.z2("MobileAdsSettingManager initialization failed", e1);
                }
            }
        }

        //Admob Advanced Ad
        String adId = getResources().getString(R.string.admob_ad_unit_id);
        c.f.b.a.q0.a_2.k(this, "context cannot be null");
        // When an ad arrives, the listener styles the TemplateView with adBackground, makes it
        // visible and hides the txt_ad text.
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                ColorHolder mColors = new ColorHolder();
                mColors.background = adBackground;

                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(mColors);
                template.setNativeAd(nativeAd);
                template.setVisibility(View.VISIBLE);
                findViewById(R.id.txt_ad).setVisibility(View.GONE);
            }
        };
        // Stays null if building throws; the request is only sent when a loader exists.
        AdLoader adLoader = null;
        hj2 clientFactory = uj2.j.b;
        cb adapterCreator = new cb();

        if (clientFactory == null) {
            throw null;
        }

        ck2 loaderBuilder = (ck2) new qj2(clientFactory, this, adId, adapterCreator).b(this, false);
        try {
            loaderBuilder.e2(new h5(listener));
        } catch (RemoteException e) {
            c.f.b.a.q0.a_2.z2("Failed to add google native ad listener", e);
        }
        try {
            adLoader = new AdLoader(this, loaderBuilder.m3());
        } catch (RemoteException e2) {
            c.f.b.a.q0.a_2.w2("Failed to build AdLoader.", e2);
        }
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        // The feed's queue is started in onCreate; its dispatcher threads end with the screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A new exit dialog is built on each back press. It can be cancelled with back or an
        // outside tap; yes finishes this activity and no dismisses the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        dialog.findViewById(R.id.ll_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
