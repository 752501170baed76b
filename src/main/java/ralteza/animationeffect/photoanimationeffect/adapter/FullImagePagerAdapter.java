/*
 * Supplies one page per image path to a ViewPager. instantiateItem inflates a page, loads the
 * image into it with Glide, adds it to the pager and returns the page view itself as the key.
 * isViewFromObject and destroyItem rely on that key and cast it to FrameLayout, so the root of
 * item_fullimage must be a FrameLayout.
 */
package ralteza.animationeffect.photoanimationeffect.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ralteza.animationeffect.photoanimationeffect.R;

public class FullImagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String> imagePaths = new ArrayList<>();


    public FullImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so an identity check is enough.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again on each call, and the field only keeps the last one.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_fullimage, container, false);
        ImageView imgDisplay = (ImageView) view.findViewById(R.id.ivimage);
        Glide.with(context).load(imagePaths.get(position)).
                placeholder(R.drawable.loading).
                into(imgDisplay);
        ((ViewPager) container).addView(view);

        return view;
    }


    /**
     * Removes the page view that instantiateItem added, using the same view as the key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((FrameLayout) object);
    }
}
