/*
 * Runs the home screen. onCreate wires the buttons and prompts for storage access. When a network
 * is up, it also fetches a list of entries from a remote API and shows them in a horizontal list,
 * where a tap opens the entry's path. Start leads to the image picker, either at once or through
 * the permission callback, and the picked image is decoded into FileUtils.previewBitmap before the
 * crop screen opens. The permission flow goes from checkStoragePermissions to
 * onRequestPermissionsResult with code 2000, and may loop back through a confirm dialog. Back
 * depends on connectivity, and the overflow menu offers more apps, feedback by mail and sharing.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;
import ralteza.animationeffect.photoanimationeffect.ui.Animate_CreationActivity;
import ralteza.animationeffect.photoanimationeffect.ui.Animate_CropActivity;
import ralteza.animationeffect.photoanimationeffect.view.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Animate_MainActivity extends android.support.v7.app.AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    LinearLayout startLayout;
    LinearLayout albumLayout;
    LinearLayout rateLayout;
    LinearLayout privacyLayout;
    LinearLayout ideaLayout;
    ImageView dotsButton;

    HorizontalListView apiListView;

    /**
     * Parallel lists filled by parseApiResponse, where index i of each describes the same entry.
     * They are created only when onCreate finds a network.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<String> names;
    private ArrayList<String> paths;

    private Uri selectedImageUri;
    // Set by Start, so only a grant asked for by Start opens the picker, not the launch prompt's.
    private boolean startPressed;

    /**
     * One listener serves both buttons, and it tells them apart by the which argument it receives.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        new android.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
    }

    /**
     * Reads the "api" array of the response. A JSONException ends parsing, but the adapter below
     * is still built from the entries added so far, so a bad entry at index 3 leaves 3 items on
     * screen. A tap on item i opens paths.get(i) with ACTION_VIEW.
     */
    private void parseApiResponse(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("api");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // All three are read before any list grows, so an entry missing one adds nothing.
                String image = jsonObject1.getString("image"), name = jsonObject1.getString("name");
                paths.add(jsonObject1.getString("path"));
                imageUrls.add(image);
                names.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainApiAdapter mainApiAdapter = new MainApiAdapter(Animate_MainActivity.this, imageUrls, names);
        apiListView.setAdapter(mainApiAdapter);
        apiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paths.get(i)));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Queues one POST to AppConfig.firstApiUrl with no body. Volley delivers the listeners on the
     * main thread, so onResponse can reach views through parseApiResponse. Any failure, not only a
     * lost connection, shows the same toast, and each call creates a new request queue.
     */
    private void fetchApi() {
        // method 1 is Volley's POST
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppConfig.firstApiUrl,
                (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Responce11111 ", "> " + response);
                parseApiResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Animate_MainActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(Animate_MainActivity.this).add(request);
    }

    /**
     * True only when an active network exists and reports itself connected. It decides both
     * whether the API list is fetched and where Back leads.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) Animate_MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo
                != null && networkInfo.isConnected();

    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it asks for
     * just the missing ones under request code 2000 and returns false. The answer arrives later in
     * onRequestPermissionsResult, which opens the picker if Start was pressed. onCreate calls it
     * for the launch prompt and ignores the result.
     */
    private boolean checkStoragePermissions() {
        int permissionCheck1 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck2 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2000);
            return false;
        }
    }

    /**
     * Single entry point used both by Start and by a granted permission result.
     */
    private void pickImage() {
        openImagePicker();
    }

    private void openImagePicker() {
        Intent pictureIntent = new Intent(Intent.ACTION_PICK);
        pictureIntent.setDataAndType(
                Uri.parse(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath()),
                "image/*");
        startActivityForResult(pictureIntent, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code is handled. Cancelling the picker gives a result other
        // than RESULT_OK, so nothing happens.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                selectedImageUri = data.getData();
                try {
                    // If the stream cannot be opened, the crop screen does not start. decodeStream
                    // gives null for data it cannot decode.
                    InputStream inputStream = getContentResolver().openInputStream(selectedImageUri);
                    // The bitmap is handed to the crop screen through the static
                    // FileUtils.previewBitmap rather than through the intent.
                    FileUtils.previewBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Animate_MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(Animate_MainActivity.this, Animate_CropActivity.class));
            }
        }

    }

    /**
     * Online, Back opens the exit screen and leaves this activity in place. Offline,
     * finishAffinity closes this activity and those below it in the same task.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()){
            startActivity(new Intent(Animate_MainActivity.this, Animate_ExitActivity.class));
        }
        else
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.tv_privacy).startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));

        // The privacy text and the privacy layout both open AppConfig.blogUrl. Without an app to
        // handle it, the user sees a toast instead of a crash.
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.blogUrl));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(Animate_MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });

        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        albumLayout = (LinearLayout) findViewById(R.id.ll_album);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
        ideaLayout = (LinearLayout) findViewById(R.id.ll_idea);

        // Launch prompt for storage. Its result is ignored, and startPressed is still false, so a
        // grant here does not open the picker.
        checkStoragePermissions();
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPressed = true;
                // Below API 23, storage permissions are granted at install, so the picker opens
                // directly. From 23 on, it opens now only if both permissions are held, and
                // otherwise after the grant callback.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    pickImage();
                else {
                    if (checkStoragePermissions())
                        pickImage();
                }
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Animate_MainActivity.this, Animate_CreationActivity.class));
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Animate_MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }

            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.blogUrl));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(Animate_MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ideaLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Animate_MainActivity.this, Animate_IdeaCatActivity.class));
            }
        });

        apiListView = (HorizontalListView) findViewById(R.id.apiList);

        // Offline, the list and its heading are hidden and the three lists stay null. Online, the
        // lists are created before fetchApi so that parseApiResponse can append to them.
        if (isNetworkAvailable()) {
            findViewById(R.id.ll_developed).setVisibility(View.VISIBLE);
            apiListView.setVisibility(View.VISIBLE);
            imageUrls = new ArrayList<>();
            names = new ArrayList<>();
            paths = new ArrayList<>();
            fetchApi();
        } else {
            findViewById(R.id.ll_developed).setVisibility(View.GONE);
            apiListView.setVisibility(View.GONE);
        }
        dotsButton = (ImageView) findViewById(R.id.iv_dots);
        // A new popup menu is built on each tap, and its item clicks come back to onMenuItemClick.
        dotsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(Animate_MainActivity.this, view);
                popupMenu.setOnMenuItemClickListener(Animate_MainActivity.this);
                popupMenu.inflate(R.menu.main_menu);
                popupMenu.show();
            }
        });
    }

    /**
     * Returns true for the three handled items to mark the click as consumed, and false for any
     * other id.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                Uri uri = Uri.parse(AppConfig.developerPageUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.feedback:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The intent does not have a URI, so declare the "text/plain" MIME type
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{AppConfig.contactEmail});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Feedback for " + getResources().getString(R.string.app_name) + " Download for Google Play");
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_TEXT, android.R.id.content);
                // preparing list of Email client apps:
                // Gmail is preferred when it is among them
                PackageManager manager = getPackageManager();
                List<ResolveInfo> apps = manager.queryIntentActivities(emailIntent, 0);
                ResolveInfo best = null;
                // If several apps match, the last one in the list wins, since best is overwritten
                // on each match. With no match, the intent goes out without a class and the system
                // resolves it.
                for (final ResolveInfo info : apps)
                    if (info.activityInfo.packageName.endsWith(".gm")
                            || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                if (best != null)
                    emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                startActivity(emailIntent);
                return true;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a store link for this package as plain text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out App at: https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            default:
                return false;
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Handles the answer to requests made by checkStoragePermissions under code 2000. An empty
        // grantResults, which the platform gives when a request is interrupted, changes nothing.
        switch (requestCode) {
            // Code 4 asks again only for read access, under code 1, when it is still missing. Code
            // 1 has no case here, so its answer is dropped.
            case 4:
                if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
                break;
            case 2000: {
                // Both permissions start as granted so that one left out of the request, because
                // it was already held, passes the check below. For example, if only READ was asked
                // for and denied, WRITE keeps this default and READ is overwritten with the
                // denial.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for all permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (startPressed)
                            pickImage();
                    } else {
                        // When both shouldShowRequestPermissionRationale checks are false, the user is only
                        // told to use settings. Otherwise the dialog offers another request.
                        if (!shouldShowRequestPermissionRationale(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && !shouldShowRequestPermissionRationale(
                                Manifest.permission.READ_EXTERNAL_STORAGE))
                            Toast.makeText(Animate_MainActivity.this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                        else
                            showConfirmDialog("Permission required for this app", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Only the positive button asks again, and its answer
                                            // comes back through this method.
                                            if (i == DialogInterface.BUTTON_POSITIVE)
                                                checkStoragePermissions();
                                        }
                                    }
                            );
                    }
                }
            }
            break;
        }
    }
}
