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
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.ArrayList;
import java.util.List;

import app.model.WallpaperItem;
import app.session.AppConfig;

/**
 * The wallpaper viewers' pager (WallpaperAdapter.cache, WallpaperListAdapter.cardAdapter): one
 * card page per wallpaper, the WallpaperItem twin of NativeAdPagerAdapter. From the fifth page on,
 * every fifth page shows a native ad in place of the card, unless it is the page at
 * HomeActivity.tabIndex; the viewers hide their buttons on those pages. The list adapters fill
 * items and cardViews from outside, one slot each per item.
 */
public class HomeCardPagerAdapter extends PagerAdapter implements CardProvider {

    public String logTag = "HomeCardPagerAdapter";
    public List<WallpaperItem> items = new ArrayList<>();
    public List<CardView> cardViews = new ArrayList<>();
    public Context context;
    public UnifiedNativeAd unifiedNativeAd;
    public NativeAd nativeAd;

    /** The elevation of the first card made; every card's maximum elevation is 8 times it. */
    public float cardElevation = 0;

    public HomeCardPagerAdapter(Context context) {
        this.context = context;
    }

    /** Tells the pager that items were added. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public float getAspectRatio() {
        return cardElevation;
    }

    @Override
    public CardView getCardView(int i) {
        return cardViews.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int i) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter, container, false);
        container.addView(v);
        WallpaperItem item = items.get(i);
        ImageView imageView = v.findViewById(R.id.imageview);
        try {
            String url = item.imagePath;
            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                url = AppConfig.imageBaseUrl + url;
            }
            Glide.with(v).load(url)
                    .placeholder(R.drawable.loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } catch (Exception e) {
        }

        CardView cardView = v.findViewById(R.id.cardView);
        FrameLayout adplaceholder = v.findViewById(R.id.fl_adplaceholder);
        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        if ((i % 5 == 0) && (i != 0 && i != HomeActivity.tabIndex)) {
            cardView.setVisibility(View.GONE);
            if (AppConfig.showAds) {
                adplaceholder.setVisibility(View.VISIBLE);
                loadAdMobAd(cardView, adplaceholder);
            } else {
                adplaceholder.setVisibility(View.GONE);
                loadFacebookAd(v);
            }
        } else {
            cardView.setVisibility(View.VISIBLE);
            adplaceholder.setVisibility(View.GONE);
        }
        cardView.setMaxCardElevation(cardElevation * MAX_ELEVATION_FACTOR);
        cardViews.set(i, cardView);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        cardViews.set(position, null);
    }

    /**
     * Requests an AdMob native ad for an ad page. A loaded ad replaces whatever the placeholder
     * holds; if it cannot be shown, the card comes back. A failed load only shows a message.
     */
    private void loadAdMobAd(final CardView cardView, final FrameLayout adplaceholder) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(context, AppConfig.adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (unifiedNativeAd != null) {
                    unifiedNativeAd.destroy();
                }
                try {
                    unifiedNativeAd = ad;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.long_ad_unified, null);
                    populateUnifiedNativeAdView(ad, adView);
                    adplaceholder.removeAllViews();
                    adplaceholder.addView(adView);
                } catch (Exception e) {
                    adplaceholder.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(context, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /** Requests a Facebook native ad for the ad page v; only the last one requested is shown. */
    private void loadFacebookAd(final View v) {
        nativeAd = new NativeAd(context, AppConfig.facebookPlacementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd, v);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /** Fills a Facebook native ad into the native_ad_container of the page view v. */
    private void inflateAd(NativeAd nativeAd, View v) {
        nativeAd.unregisterView();
        LinearLayout adContainer = v.findViewById(R.id.native_ad_container);
        LinearLayout adLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.native_ad_layout_1, adContainer, false);
        adContainer.addView(adLayout);

        LinearLayout adChoicesContainer = v.findViewById(R.id.ad_choices_container);
        adChoicesContainer.addView(new AdChoicesView(context, nativeAd, true), 0);
        AdIconView nativeAdIcon = v.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = v.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = v.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = v.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = v.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = v.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = v.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /** Binds the asset views of adView to the ad and hides the assets the ad lacks. */
    private void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        showText(adView.getBodyView(), ad.getBody());
        showText(adView.getCallToActionView(), ad.getCallToAction());
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        showText(adView.getPriceView(), ad.getPrice());
        showText(adView.getStoreView(), ad.getStore());
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        showText(adView.getAdvertiserView(), ad.getAdvertiser());
        adView.setNativeAd(ad);
    }

    /** Shows text in view (a TextView or Button), or keeps its space empty when there is none. */
    private static void showText(View view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
