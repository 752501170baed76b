/*
 * Exit screen that may first show a rate-the-app prompt and then posts to the configured exit
 * endpoint to fill a grid of recommended apps. The static rate methods keep a launch count, a
 * first-launch time and a never-show flag in the "rateus" preferences; the dialog's buttons open
 * the store listing, close the dialog, or set that flag. The JSON response fills three lists that
 * run in parallel by index (image URLs, names, link paths). The adapter gets the first two, and a
 * grid tap opens the path at the same index. The only ways out are Cancel, which returns to the
 * main screen, and Exit.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Animate_ExitActivity extends AppCompatActivity {

    /**
     * Parallel lists: index i in each one describes the same recommended app, and the grid click
     * relies on this when it reads appPaths by position.
     */
    private ArrayList<String> imageUrls, appNames, appPaths;
    TextView cancelButton, exitButton;
    GridView recommendedGrid;
    /**
     * Assigned in loadRecommendations. onDestroy calls stop on it, so loadRecommendations must
     * have run before the activity is destroyed.
     */
    private RequestQueue requestQueue;

    /**
     * Increments the stored launch count and records the first launch time once. With thresholds
     * of 1 launch and 0 days, it shows the dialog on every call until "dontshowagain" is set. The
     * editor is committed after showRateDialog returns, which happens before any button is tapped,
     * so the new count is saved at once.
     */
    public static void showRateDialogIfDue(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("rateus", 0);
        boolean never_show_again = preferences.getBoolean("dontshowagain", false);
        if (!never_show_again) {
            SharedPreferences.Editor editor = preferences.edit();
            Long launch_count = preferences.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            Long date_firstLaunch = preferences.getLong("date_firstlaunch", 0);
            // Zero means no first-launch time has been stored yet.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }
            if (launch_count >= 1) {
                // The day offset is 0, so this holds whenever the clock has not moved back before
                // the stored first-launch time.
                if (System.currentTimeMillis() >= date_firstLaunch + (0 * 24 * 60 * 60 * 1000)) {
                    showRateDialog(context, editor);
                }
            }
            editor.commit();
        }
    }

    /**
     * Builds a dialog with no title and a transparent background from the rate layout, with a
     * blinking store icon. Rate opens the store app's listing for this package. Later only
     * dismisses. Never stores the flag through the given editor, then dismisses.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.studio_ratedialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        ImageView play = (ImageView) dialog.findViewById(R.id.imageview1);
        play.setAnimation(AnimationUtils.loadAnimation(context, R.anim.blink));

        ImageView rate = (ImageView) dialog.findViewById(R.id.iv_rate);
        TextView later = (TextView) dialog.findViewById(R.id.tv_later);
        TextView never = (TextView) dialog.findViewById(R.id.tv_never);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playstore = "market://details?id=" + context.getPackageName();
                Uri uri = Uri.parse(playstore);
                Intent playstorIntent = new Intent(Intent.ACTION_VIEW, uri);
                playstorIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(playstorIntent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName())));
                }
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null editor is allowed; the dialog then closes without remembering the choice.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Halts the queue's dispatchers along with the activity.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Called before the views are bound; the dialog appears over this screen.
        showRateDialogIfDue(Animate_ExitActivity.this);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        exitButton = (TextView) findViewById(R.id.tv_exit);
        recommendedGrid = (GridView) findViewById(R.id.list_recommended);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this screen and starts a new main screen instance rather than returning
                // to an earlier one.
                finish();
                startActivity(new Intent(Animate_ExitActivity.this, Animate_MainActivity.class));
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity and every activity directly below it in the task that
                // shares its affinity.
                finishAffinity();
            }
        });

        // The lists must exist before the request is sent, because parseRecommendations appends to
        // them.
        imageUrls = new ArrayList<>();
        appNames = new ArrayList<>();
        appPaths = new ArrayList<>();

        loadRecommendations();

    }

    private void loadRecommendations() {
        // POST with no body. On success the response is parsed. Any failure, not only a missing
        // connection, shows the same toast and leaves the grid without an adapter.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppConfig.exitApiUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Responce11111 ", "> " + response);
                parseRecommendations(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Animate_ExitActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

        // A new queue is created on each call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(Animate_ExitActivity.this);
        requestQueue.add(request);

    }

    /**
     * Reads the "api" array; each element needs "image", "name" and "path" strings. A
     * JSONException ends the loop at that entry, but the adapter is still set with the entries
     * added so far, possibly none.
     */
    private void parseRecommendations(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("api");

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // All three are read before any list grows, so an entry missing one adds nothing.
                String image = jsonObject.getString("image"), name = jsonObject.getString("name");
                appPaths.add(jsonObject.getString("path"));
                imageUrls.add(image);
                appNames.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Grid position is used directly as the appPaths index, so the adapter has to present
        // items in list order.
        ExitApiAdapter adapter = new ExitApiAdapter(Animate_ExitActivity.this, imageUrls, appNames);
        recommendedGrid.setAdapter(adapter);
        recommendedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The stored path is parsed as a URI and handed to any app that can view it.
                intent.setData(Uri.parse(appPaths.get(position)));
                startActivity(intent);
            }
        });
    }

}
