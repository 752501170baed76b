/*
 * Shows saved images from a path list as grid cells, with each thumbnail loaded by Glide. Tapping
 * a cell opens a full-screen dialog for the image at the same position in the shared
 * FileUtils.imagePaths list, so that list must match this adapter's list in order. The dialog
 * offers delete and share. Delete asks for confirmation, removes the file and its list entry,
 * restarts the creation activity and broadcasts a media scan. Share scans the file and sends an
 * ACTION_SEND chooser with the content Uri returned by the scan.
 */
package ralteza.animationeffect.photoanimationeffect.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;
import ralteza.animationeffect.photoanimationeffect.ui.Animate_CreationActivity;

import pl.droidsonroids.gif.GifImageView;

public class ImageGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static, so each new adapter overwrites the value set by the previous one.
     */
    private static LayoutInflater inflater = null;
    ArrayList<String> imagePaths = new ArrayList<>();
    SparseBooleanArray selectedItems;


    public ImageGridAdapter(Activity a, ArrayList<String> imagesPath) {
        activity = a;
        this.imagePaths = imagesPath;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItems = new SparseBooleanArray(
                imagePaths.size());
    }


    @Override
    public int getCount() {
        return imagePaths.size();
    }

    /**
     * Returns the position itself rather than the path stored there.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GalleryImageHolder holder;

        // Standard holder pattern: the image view is looked up once per inflated cell and reused
        // through the tag when a view is recycled.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_gallary1, parent, false);
            holder = new GalleryImageHolder();

            holder.imageView = convertView.findViewById(R.id.imgIcon);

            convertView.setTag(holder);
        } else {

            // view already defined, retrieve view holder
            holder = (GalleryImageHolder) convertView.getTag();
        }


        // Set again on every getView so the listener captures the position this view is now
        // showing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Records the tapped position in a static field shared through FileUtils.
                FileUtils.count = position;


                final Dialog dialog = new Dialog(activity);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Multiplying by 1.0 and casting back gives the same pixel counts, so the dialog
                // covers the whole display.
                double heightPixels = displayMetrics.heightPixels * 1.0;
                int height = (int) heightPixels;
                double widthPixels = displayMetrics.widthPixels * 1.0;
                int width = (int) widthPixels;

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_full_image_disply);
                dialog.getWindow().setLayout(width, height);
                // A transparent window background leaves only the layout's own content visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                GifImageView gifImageView = dialog.findViewById(R.id.iv_image);


                // Loads from the shared FileUtils list, not from this adapter's imagePaths, at the
                // same position.
                Glide.with(activity).load(FileUtils.imagePaths.get(position)).
                        placeholder(R.drawable.loading).
                        into(gifImageView);

                ImageView iv_delete = dialog.findViewById(R.id.ivdelete);
                ImageView iv_share = dialog.findViewById(R.id.ivshare);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(activity)
                                .setMessage("Do you really want to Delete?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface confirmDialog, int which) {
                                        // The path is read before the entry is removed, so the
                                        // file and the list entry still match.
                                        File file = new File(FileUtils.imagePaths.get(position));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // Removing by index shifts later entries down; deleting
                                        // index 2 of 5 moves the old index 3 to index 2.
                                        FileUtils.imagePaths.remove(position);
                                        activity.startActivity(new Intent(activity,Animate_CreationActivity.class));
                                        // Asks the media scanner to rescan the deleted file's
                                        // path.
                                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));

                                        // Checked after the removal, so it fires when the last
                                        // image has just been deleted.
                                        if (FileUtils.imagePaths.size() == 0){
                                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                                        }

                                        dialog.dismiss();
                                        Toast.makeText(activity,"Successfully Deleted", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton("Cancel",null).show();

                    }
                });

                iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The scan returns a content Uri for the path, and the share intent is
                        // built only in the completion callback, once that Uri exists.
                        MediaScannerConnection.scanFile(activity,
                                new String[]{FileUtils.imagePaths.get(position)}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("image/*");
                                        share.putExtra(Intent.EXTRA_TEXT, path);
                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        // Asks that the chosen share app be cleared from this task
                                        // when the task is reset.
                                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                        activity.startActivity(Intent.createChooser(share, "Share Video"));
                                    }
                                });
                    }
                });

                dialog.show();
            }
        });



        // The thumbnail comes from this adapter's own list at the same position.
        Glide.with(activity).load(imagePaths.get(position)).
                placeholder(R.drawable.loading).
                into(holder.imageView);

        System.gc();
        return convertView;
    }


    /**
     * Caches the GifImageView of one inflated cell so getView can skip findViewById on reuse.
     */
    static class GalleryImageHolder {
        GifImageView imageView;
    }

}
