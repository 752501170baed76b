/*
 * Feeds an AdapterView from two parallel lists of image URLs and names, giving one row per URL
 * with an icon and a title. Icons load through the ImageLoader of the shared RequestManager. Rows
 * are recycled through a holder stored as the view tag, so the findViewById lookups run only when
 * a row is first inflated.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import ralteza.animationeffect.photoanimationeffect.R;

public class ExitApiAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private Context context;
    private ArrayList<String> imageUrls;
    private ArrayList<String> names;

    /**
     * The lists are kept by reference, not copied here. names needs at least as many entries as
     * imageUrls, since getCount follows imageUrls and getView reads names at the same index.
     */
    public ExitApiAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> names) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ExitApiViewHolder holder;
        if (view == null) {
            // The context must be an Activity, since its layout inflater is used. The row is
            // inflated against parent but not attached, because the adapter view adds it.
            view = ((Activity) this.context).getLayoutInflater()
                    .inflate(R.layout.item_exitapi, parent, false);
            holder = new ExitApiViewHolder();
            holder.image = (NetworkImageView) view.findViewById(R.id.imglogo);
            holder.title = (TextView) view.findViewById(R.id.txtname);
            view.setTag(holder);
        } else {
            holder = (ExitApiViewHolder) view.getTag();
        }
        imageLoader = RequestManager.getInstance(context).getImageLoader();

        // A recycled row drops the icon request of the position it showed before.
        if (holder.request != null)
            holder.request.cancelRequest();
        holder.request = imageLoader.get(imageUrls.get(position), ImageLoader.getImageListener(
                holder.image, R.mipmap.ic_launcher, android.R.drawable
                        .ic_dialog_alert));

        holder.image.setImageUrl(imageUrls.get(position),
                imageLoader);
        holder.title.setText(names.get(position));
        // Selecting the title lets it scroll if its layout uses marquee ellipsizing.
        holder.title.setSelected(true);
        return view;
    }

    class ExitApiViewHolder {
        NetworkImageView image;
        ImageLoader.ImageContainer request;
        TextView title;
    }
}
