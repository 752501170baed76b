/*
 * Feeds a list of drawable resource ids to an adapter-backed view: each position shows the id at
 * that index in one ImageView from item_frame, and the item id is simply the position.
 */
package ralteza.animationeffect.photoanimationeffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import ralteza.animationeffect.photoanimationeffect.R;

/**
 * Shows one drawable resource per item, for the strip of effect thumbnails.
 */
public class FrameAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> drawableIds;

    public FrameAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled view; attachToRoot is false because the
            // parent adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.img_frame);
        // A recycled view is reused as it is, so the image must be set on every call or the view
        // would keep the previous item's picture.
        image.setImageResource(drawableIds.get(position));
        return convertView;
    }
}
