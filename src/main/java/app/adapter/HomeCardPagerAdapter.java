package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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

    /** Renders the ad pages: the Facebook and AdMob ad views are laid out as the GIF pager's. */
    private final NativeAdPagerAdapter adRenderer;

    public HomeCardPagerAdapter(Context context) {
        this.context = context;
        this.adRenderer = new NativeAdPagerAdapter(context);
    }

    /** Tells the pager that items were added. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public float getBaseElevation() {
        return cardElevation;
    }

    @Override
    public CardView getCardView(int i) {
        // Throws when i is past the slots the list adapters have filled. Gives null for a page
        // destroyed since it was made.
        return cardViews.get(i);
    }

    @Override
    public int getCount() {
        // The page count follows items alone. cardViews needs a slot for every item, or the set in
        // instantiateItem throws.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page object is the inflated view itself, as instantiateItem returns it.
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
        // Read once, from the first card inflated, and reused as the base for every later card.
        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        // Ad pages are 5, 10, 15 and so on. Page 0 never is, and neither is the page equal to
        // HomeActivity.tabIndex: with tabIndex 10, pages 5, 15 and 20 show ads and 10 stays a
        // card.
        if ((i % 5 == 0) && (i != 0 && i != HomeActivity.tabIndex)) {
            cardView.setVisibility(View.GONE);
            // AppConfig.showAds picks the network. True fills the placeholder with an AdMob ad;
            // false keeps the placeholder hidden and hands the whole page to the Facebook path.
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
        // Set on every page, ad pages included, so the transformer can raise any current card up
        // to 8 times the base.
        cardView.setMaxCardElevation(cardElevation * MAX_ELEVATION_FACTOR);
        // This is set, not add: the slot for i must already exist, put there by the list adapters.
        cardViews.set(i, cardView);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // The slot stays but holds null, which getCardView then returns for this page.
        cardViews.set(position, null);
    }

    /**
     * Requests an AdMob native ad for an ad page. A loaded ad replaces whatever the placeholder
     * holds; if it cannot be shown, or the load fails (with a message), the card comes back.
     */
    private void loadAdMobAd(final CardView cardView, final FrameLayout adplaceholder) {
        // Called for every ad page. The completion listener does nothing, and the load below does
        // not wait for it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(context, AppConfig.adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Only one AdMob ad is kept: the previous one is destroyed before the new one
                // takes its place.
                if (unifiedNativeAd != null) {
                    unifiedNativeAd.destroy();
                }
                try {
                    unifiedNativeAd = ad;
                    // context must be an Activity to give an inflater. Any failure here, the cast
                    // included, brings the card back instead of the ad.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.long_ad_unified, null);
                    adRenderer.populateUnifiedNativeAdView(ad, adView);
                    adplaceholder.removeAllViews();
                    adplaceholder.addView(adView);
                } catch (Exception e) {
                    adplaceholder.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The user sees the raw error code, and the card takes the ad's place.
                Toast.makeText(context, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
                adplaceholder.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests a Facebook native ad for the ad page v; only the last one requested is shown. A
     * failed load brings the card back.
     */
    private void loadFacebookAd(final View v) {
        // Each Facebook ad page replaces nativeAd, so an earlier request still loading is ignored
        // by the check in onAdLoaded.
        nativeAd = new NativeAd(context, AppConfig.facebookPlacementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
                // Only the card is shown again; the placeholder was already hidden on this path.
                v.findViewById(R.id.cardView).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops the answer to an older request once a newer one has replaced nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                adRenderer.inflateAd(nativeAd, v);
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
}
