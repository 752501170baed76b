/*
 * Builds a grid where native ad cells are mixed in with image cells. Position 0 and every seventh
 * position after it hold an ad, and every other position maps to an image path through
 * toImageIndex. onBindViewHolder makes each cell a square half the display width wide. For image
 * cells it loads the picture with Glide and sets a click that opens the full-image screen. For ad
 * cells it calls loadAd, whose listener hands the loaded ad to addAdView to inflate and register
 * the ad unit. The context is cast to Activity during binding, so the adapter must be built with
 * an Activity.
 */
package ralteza.animationeffect.photoanimationeffect.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_IdeaFullImageActivity;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_IdeaGridActivity;

public class AdGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, for Glide and for starting activities; addAdView and onBindViewHolder
     * cast it to Activity to read the display size.
     */
    Context context;
    /**
     * Holds image paths only; a grid position becomes an index into this list through
     * toImageIndex.
     */
    ArrayList<String> imagePaths;
    public final int VIEW_TYPE_IMAGE = 0;
    public final int VIEW_TYPE_AD = 1;
    /**
     * Static, so it is shared by every adapter instance, and each loadAd call overwrites it.
     */
    private static NativeAd latestNativeAd;
    /**
     * Replaced on every addAdView call, so it refers only to the most recently inflated ad unit.
     */
    private LinearLayout adContainer;

    public AdGridAdapter(Context dummyGridActivity, ArrayList<String> paths) {
        this.context = dummyGridActivity;
        this.imagePaths = paths;
    }

    @Override
    public int getItemCount() {
        // Each image cell plus one ad cell before every six images.
        return this.imagePaths.size() + (this.imagePaths.size() + 5) / 6;
    }


    // Every seventh position, starting at 0, holds an ad.
    @Override
    public int getItemViewType(int position) {

        if (position % 7 == 0) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_IMAGE:
                View imageCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ideagrid, parent, false);
                viewHolder = new ImageHolder(imageCell);
                break;

            case VIEW_TYPE_AD:
                View adCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_adview, parent, false);
                viewHolder = new AdHolder(adCell);
                break;

            // getItemViewType returns only the two constants, so this branch is a fallback that
            // builds an image cell.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ideagrid, parent, false);
                viewHolder = new ImageHolder(view);
                break;
        }

        return viewHolder;
    }

    public void loadAd(Context context, final LinearLayout layout) {
        // Each call creates a new ad request for the placement id in AppConfig, and the listener
        // keeps its own reference through the final local.
        final NativeAd nativeAd = latestNativeAd = new NativeAd(context, AppConfig.adPlacementIdThree);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for another ad are ignored, so each request fills only its own layout,
                // even when a later request has replaced the static field.
                if (nativeAd != ad) {
                    return;
                }
                addAdView(nativeAd, layout);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Loading is asynchronous; the layout is filled later, from onAdLoaded.
        nativeAd.loadAd();

    }

    private void addAdView(NativeAd nativeAd, LinearLayout layout) {
        // Clears any earlier view registration before this ad is registered again at the end of
        // the method.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels / 2;

        // Inflated with attachToRoot false and then added explicitly, so the ad unit is appended
        // after any children the layout already has.
        adContainer = (LinearLayout) inflater.inflate(R.layout.ad_unit, layout, false);
        layout.addView(adContainer);

        LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        // Inserted at index 0 so the choices icon comes before anything else in its container.
        AdChoicesView adOptionsView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);

        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The whole container is tracked for the ad, but only the title and the call-to-action
        // button are passed as clickable views.
        nativeAd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Keeps RecyclerView from putting this holder back into its pool for reuse.
        holder.setIsRecyclable(false);
        int viewType = getItemViewType(position);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The side of every square cell, for example 1080 px wide gives 540 px cells.
        int screenWidth = displayMetrics.widthPixels / 2;
        switch (viewType) {
            case VIEW_TYPE_IMAGE:
                final ImageHolder imageHolder = (ImageHolder) holder;
                imageHolder.frameContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
                Glide.with(context).load(imagePaths.get(toImageIndex(position))).
                        placeholder(R.drawable.loading).
                        into(imageHolder.imageView);
                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the image index in a static field of the grid activity before the
                        // full-image screen starts, and the path itself travels as the "imagePath"
                        // extra.
                        Animate_IdeaGridActivity.categoryId = toImageIndex(position);
                        Intent intent = new Intent(context, Animate_IdeaFullImageActivity.class);
                        intent.putExtra("imagePath", imagePaths.get(toImageIndex(position)));
                        context.startActivity(intent);
                    }
                });
                break;

            case VIEW_TYPE_AD:
                final AdHolder adHolder = (AdHolder) holder;
                adHolder.adContainer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
                // Each bind of an ad position starts a new request; once it loads, another ad unit
                // is appended to this container.
                loadAd(context, adHolder.adContainer);
                break;

        }

    }

    /**
     * Maps a grid position to a list index by subtracting the ad slots up to and including it. For
     * example, position 9 gives 9 − (9/7 + 1) = 9 − 2 = 7.
     */
    public int toImageIndex(int position) {
        return position - (position / 7 + 1);
    }


    /**
     * Holds the image view that Glide fills and the frame that is resized to a square on each
     * bind.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private FrameLayout frameContainer;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_pixel);
            frameContainer = (FrameLayout) itemView.findViewById(R.id.frm_main);
        }
    }

    /**
     * Holds the container that loadAd fills once its ad has loaded.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad_container);
        }

    }
}
