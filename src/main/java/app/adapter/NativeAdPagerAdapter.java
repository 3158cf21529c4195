/*
 * Backs a ViewPager of full-size image cards whose items and card slots are filled by the list
 * adapters, and turns some pages into native ad slots. instantiateItem inflates a page, loads its
 * image with Glide and stores its card in cardViews at the page index. On every fifth page, except
 * page 0 and the page in HomeActivity.tabIndex, it hides the card and requests either a Google
 * Mobile Ads unified native ad or, when AppConfig.showAds is off, a Facebook NativeAd.
 * populateUnifiedNativeAdView and inflateAd fill the two ad layouts, and destroyItem clears the
 * card slot again.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import app.session.AppConfig;
import app.model.GifItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CardProvider, so callers can fetch a page's CardView by index together with the
 * shared base elevation.
 */
public class NativeAdPagerAdapter extends PagerAdapter implements CardProvider {

    /**
     * Holds only the latest unified native ad across all pages. Each new load destroys the one
     * loaded before it.
     */
    public UnifiedNativeAd unifiedNativeAd;
    public String logTag = "MainActivityMainActivity";
    /**
     * Must stay the same length as cardViews, because instantiateItem and destroyItem write card
     * slots by the same index. The list adapters append to both together.
     */
    public List<GifItem> items = new ArrayList<>();
    public Context context;

    public LinearLayout adLayout;
    public LinearLayout adContainer;
    /**
     * Shared by every ad page. Each Facebook request replaces it, and onAdLoaded ignores any ad
     * that is no longer this field.
     */
    public NativeAd nativeAd;

    /**
     * 0 means not yet known. The first instantiated page copies its card's elevation from the
     * layout, and every later card uses that value.
     */
    public float cardElevation = 0;
    /**
     * One slot per item, null while that page has no live view.
     */
    public List<CardView> cardViews = new ArrayList<>();

    public NativeAdPagerAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns the base card elevation. It is 0 until any page has been
     * instantiated.
     */
    @Override
    public float getBaseElevation() {
        return cardElevation;
    }

    @Override
    public CardView getCardView(int i) {
        // Returns null for a slot whose page has not been created or was destroyed, and throws
        // when i is past the end of cardViews.
        return cardViews.get(i);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int i) {
        // The page is inflated without attaching and then added explicitly. The page view itself
        // is returned as the key that isViewFromObject compares.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter,container,false);
        container.addView(v);
        GifItem item = items.get(i);
        ImageView imageView = v.findViewById(R.id.imageview);

        try{
            // Uses the same URL rule as the list adapters: absolute http(s) paths load directly
            // and others get AppConfig.imageBaseUrl prefixed. Glide.with(v) scopes the request to
            // the page view's host.
            if (item.url.toLowerCase().startsWith("http://") || item.url.toLowerCase().startsWith("https://")) {
                Glide.with(v).asDrawable().load(item.url)
                        .placeholder(R.drawable.loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            else {
                Glide.with(v).asDrawable().load(AppConfig.imageBaseUrl +item.url)
                        .placeholder(R.drawable.loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        }
        catch (Exception e){}

        CardView cardView = v.findViewById(R.id.cardView);
        final FrameLayout adplaceholder = (FrameLayout)v.findViewById(R.id.fl_adplaceholder);
        // Only the first page that finds 0 sets the base elevation. If that card's own elevation
        // is 0, later pages read it again.
        if(cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        // A page is an ad slot when its index is divisible by 5, is not 0 and is not the tapped
        // list position. With tabIndex 10, pages 5 and 15 become ad slots while page 10 shows its
        // image.
        if ((i%5 == 0) && (i != 0 && i != HomeActivity.tabIndex)){
            boolean show_ads = AppConfig.showAds;
            // The card is hidden before any ad has loaded. If no ad arrives, the slot stays empty
            // until the failed load, or the load listener's catch block, restores the card.
            cardView.setVisibility(View.GONE);
            if(show_ads) {
                if (AppConfig.showAds) {
                    adplaceholder.setVisibility(View.VISIBLE);
                    // Initialization runs on every ad slot instantiation. The completion callback
                    // does nothing, and the load below does not wait for it.
                    MobileAds.initialize(context, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus status) {
                            // A callback to notify that the SDK has been initialized.
                        }
                    });
                    // The listeners capture this page's final adplaceholder and cardView, so a
                    // late callback updates the page it was requested for.
                    AdLoader.Builder adLoaderBuilder =
                            new AdLoader.Builder(context, AppConfig.adUnitId);
                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // You must call destroy on old ads when you are done with them,
                            // otherwise you will have a memory leak.
                            if (NativeAdPagerAdapter.this.unifiedNativeAd != null) {
                                NativeAdPagerAdapter.this.unifiedNativeAd.destroy();
                            }
                            try {
                                // The new ad is stored before inflation, so it is the one
                                // destroyed on the next load even if this page fails to show it.
                                NativeAdPagerAdapter.this.unifiedNativeAd = unifiedNativeAd;

                                // Inflation casts the context to Activity. With any other context
                                // the cast throws inside the try, and the catch restores the image
                                // card.
                                UnifiedNativeAdView adLayoutLong =
                                        (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.long_ad_unified, null);

                                populateUnifiedNativeAdView(unifiedNativeAd,adLayoutLong);
                                // Any earlier ad view in this slot is removed before the new one
                                // is added.
                                adplaceholder.removeAllViews();
                                adplaceholder.addView(adLayoutLong);
                            }catch (Exception e){
                                adplaceholder.setVisibility(View.GONE);
                                cardView.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    adLoaderBuilder.forUnifiedNativeAd(listener);

                    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                    // Video ads start with sound on.
                    videoOptionsBuilder.setStartMuted(false);
                    VideoOptions videoOptions = videoOptionsBuilder.build();

                    NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
                    nativeOptionsBuilder.setVideoOptions(videoOptions);
                    NativeAdOptions nativeOptions = nativeOptionsBuilder.build();

                    adLoaderBuilder.withNativeAdOptions(nativeOptions);

                    adLoaderBuilder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // On failure a toast shows the error code and this page's image card
                            // comes back.
                            Toast.makeText(context, "Failed to load native ad: "
                                    + errorCode, Toast.LENGTH_SHORT).show();
                            adplaceholder.setVisibility(View.GONE);
                            cardView.setVisibility(View.VISIBLE);
                        }
                    });

                    AdLoader adLoader = adLoaderBuilder.build();
                    // Each instantiated ad page builds its own AdLoader and request, so paging
                    // back to a destroyed slot requests again.
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
                else {
                    adplaceholder.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                }
            }
            else {
                    // When ads are off, the slot still requests a Facebook ad instead of restoring
                    // the card. It stays hidden until inflateAd fills the ad container or the load fails.
                    adplaceholder.setVisibility(View.GONE);
                    // A fresh ad replaces the shared field. An earlier page whose load has not
                    // finished is then ignored in onAdLoaded.
                    nativeAd = new NativeAd(context, AppConfig.facebookPlacementId);
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                            Log.e(logTag, "Native ad finished downloading all assets.");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                            Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
                            // Only the card is restored here, because the placeholder was already
                            // hidden before the request.
                            cardView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Native ad is loaded and ready to be displayed
                            Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                            // Only show the ad that was requested last
                            if (nativeAd == null || nativeAd != ad) {
                                return;
                            }
                            // Inflate Native Ad into Container
                            inflateAd(nativeAd,v);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                            Log.d(logTag, "Native ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                            Log.d(logTag, "Native ad impression logged!");
                        }
                    });
                    nativeAd.loadAd();
            }
        }
        else {
            cardView.setVisibility(View.VISIBLE);
            adplaceholder.setVisibility(View.GONE);
        }
        // Max elevation is the base elevation times MAX_ELEVATION_FACTOR, so it stays 0 if the
        // first card had none.
        cardView.setMaxCardElevation(cardElevation * MAX_ELEVATION_FACTOR);
        // This uses set, not add, so the slot at i must already exist. The list adapters provide
        // it by appending a null slot with each item.
        cardViews.set(i,cardView);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their root view, which is exactly what instantiateItem returns.
        return view == o;
    }
    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardView return null for this page until it is instantiated
        // again.
        cardViews.set(position, null);
    }

    /**
     * Fills the Facebook ad layout inside page v. onAdLoaded calls it only for the ad held in the
     * shared field.
     */
    void inflateAd(NativeAd nativeAd, View v) {

        // Drops any earlier view registration of this ad before the new views are registered
        // below.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = (LinearLayout) v.findViewById(R.id.native_ad_container);
        // The asset views below are looked up from v, the whole page, after the ad layout has been
        // added to it.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adContainer, false);
        adContainer.addView(adLayout);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = v.findViewById(R.id.ad_choices_container);
        // The AdChoices view is inserted first in its container, at index 0.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = v.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = v.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = v.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = v.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = v.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = v.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = v.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button stays INVISIBLE and keeps its space. Its text is set
        // either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button are clickable. The container, media view and
        // icon view are passed separately.
        nativeAd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Binds a unified native ad into the inflated long_ad_unified view. Each asset view is
     * registered with adView by id, then filled or hidden, and the ad is attached last with
     * setNativeAd.
     */
    public final void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is shown without a check.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The other assets may be missing, so check each before displaying it.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the space of a missing asset so the layout does not shift. Only the
            // icon uses GONE and collapses.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController videoController = nativeAd.getVideoController();

        // Attach empty lifecycle callbacks when the ad has a video asset.
        if (videoController.hasVideoContent()) {
            // The callback overrides onVideoEnd with no action, so the end of a video changes
            // nothing in this view.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }
}
