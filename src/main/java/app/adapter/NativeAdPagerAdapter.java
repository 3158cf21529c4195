package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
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

import c.d.b.a.g.a.ay1;
import c.d.b.a.g.a.d2;
import c.d.b.a.g.a.ew1;
import c.d.b.a.g.a.g8;
import c.d.b.a.g.a.k2;
import c.d.b.a.g.a.wv1;
import c.d.b.a.g.a.zu1;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import app.session.AppConfig;
import app.model.GifItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages show a wallpaper image on a CardView. From the fifth page on, every
 * fifth page shows a native ad in place of the card, unless it is the page at
 * HomeActivity.tabIndex. Items and cardViews are filled from outside and must grow together, one
 * slot per item, so that getCardView and instantiateItem can index both lists the same way.
 */
public class NativeAdPagerAdapter extends PagerAdapter implements CardProvider {

    public c.d.b.a.a.n.j unifiedNativeAd;
    public String logTag = "MainActivityMainActivity";
    public List<GifItem> items = new ArrayList<>();
    public Context context;

    public LinearLayout adLayout;
    public LinearLayout adContainer;
    public NativeAd nativeAd;

    /**
     * Stays 0 until the first page is instantiated. It then holds the elevation of the first card
     * and is never read again from later cards.
     */
    public float cardElevation = 0;
    public List<CardView> cardViews = new ArrayList<>();

    public NativeAdPagerAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns the base card elevation under the aspect-ratio name. It is 0 until any page has been
     * instantiated.
     */
    @Override
    public float getAspectRatio() {
        return cardElevation;
    }

    @Override
    public CardView getCardView(int i) {
        // Returns null for a page that has not been instantiated or has been destroyed. It throws
        // if i is outside the cardViews list.
        return cardViews.get(i);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int i) {
        // The page view is added to the container before any ad callback runs, so the callbacks
        // can fill placeholders inside a view that is already attached.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter,container,false);
        container.addView(v);
        GifItem item = items.get(i);
        ImageView imageView = v.findViewById(R.id.imageview);

        try{
            if (item.path.toLowerCase().startsWith("http://") || item.path.toLowerCase().startsWith("https://")) {
                c.b.a.b_2.a(v).d().a(item.path)
                        .a(R.drawable.loading).a().a(c.b.a.o.n.k.a).a(imageView);
            }
            else {
                c.b.a.b_2.a(v).d().a(AppConfig.imageBaseUrl +item.path)
                        .a(R.drawable.loading).a().a(c.b.a.o.n.k.a).a(imageView);
            }
        }
        catch (Exception e){}

        CardView cardView = v.findViewById(R.id.cardView);
        final FrameLayout adplaceholder = (FrameLayout)v.findViewById(R.id.fl_adplaceholder);
        // Takes the elevation of the first card only, and later cards share it. Every card gets a
        // maximum elevation of 8 times this value, for example 4 gives 32.
        if(cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        // Ad slots are at i = 5, 10, 15 and so on. Page 0 is never an ad, nor is the page the user
        // opened from the list, so that page always shows the chosen wallpaper.
        if ((i%5 == 0) && (i != 0 && i != HomeActivity.tabIndex)){
            boolean show_ads = AppConfig.showAds;
            // The card is hidden before any ad has loaded. If no ad arrives, the slot stays empty
            // unless the load listener's catch block restores the card.
            cardView.setVisibility(View.GONE);
            if(show_ads) {
                if (AppConfig.showAds) {
                    adplaceholder.setVisibility(View.VISIBLE);
                    // Called every time an ad page is instantiated, not once per app run.
                    ay1.a().a(context, null, new c.d.b.a.a.q.c_2() {
                        @Override
                        public void a(c.d.b.a.a.q.b_2 status) {
                            // A callback to notify that the SDK has been initialized.
                        }
                    });
                    String AD_UNIT_ID = AppConfig.adUnitId;
                    b.s.v.a(context,"context cannot be null");
                    ew1 adLoader =
                            wv1.i.b.a(context, AD_UNIT_ID, new g8());
                    c.d.b.a.a.n.j.b_2 listener = new c.d.b.a.a.n.j.b_2() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void a(c.d.b.a.a.n.j unifiedNativeAd) {
                            // You must call destroy on old ads when you are done with them,
                            // otherwise you will have a memory leak.
                            if (NativeAdPagerAdapter.this.unifiedNativeAd != null) {
                                d2 oldAd = (d2) NativeAdPagerAdapter.this.unifiedNativeAd;
                                try {
                                    oldAd.a.destroy();
                                } catch (RemoteException e) {
                                    c.d.b.a.d.r.k.c("", e);
                                }
                            }
                            try {
                                NativeAdPagerAdapter.this.unifiedNativeAd = unifiedNativeAd;

                                // Requires context to be an Activity. Any other Context throws
                                // ClassCastException, and the catch below then falls back to
                                // showing the card.
                                UnifiedNativeAdView adLayoutLong =
                                        (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.long_ad_unified, null);

                                populateUnifiedNativeAdView(unifiedNativeAd,adLayoutLong);
                                // The placeholder is cleared first so a reloaded ad does not stack
                                // on top of the earlier one.
                                adplaceholder.removeAllViews();
                                adplaceholder.addView(adLayoutLong);
                            }catch (Exception e){
                                adplaceholder.setVisibility(View.GONE);
                                cardView.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    try {
                        adLoader.a(new k2(listener));
                    } catch (RemoteException e) {
                        c.d.b.a.d.r.k.d("Failed to add google native ad listener", e);
                    }

                    c.d.b.a.a.l.a_2 videoOptionsBuilder = new c.d.b.a.a.l.a_2();
                    // The flag on the video options builder is set to false before the options are
                    // built and passed to the loader.
                    videoOptionsBuilder.a = false;
                    c.d.b.a.a.l l1vopts = new c.d.b.a.a.l(videoOptionsBuilder, null);

                    c.d.b.a.a.n.c_2.a_2 nativeOptionsBuilder = new c.d.b.a.a.n.c_2.a_2();
                    nativeOptionsBuilder.e = l1vopts;
                    c.d.b.a.a.n.c_2 NativeOptions = nativeOptionsBuilder.a();

                    try {
                        adLoader.a(new c.d.b.a.g.a.s(NativeOptions));
                    } catch (RemoteException e) {
                        c.d.b.a.d.r.k.d("Failed to specify native ad options", e);
                    }

                    try {
                        adLoader.a(new zu1(new c.d.b.a.a.b_2() {
                            @Override
                            public void a(int errorCode) {
                                Toast.makeText(context, "Failed to load native ad: "
                                        + errorCode, Toast.LENGTH_SHORT).show();
                            }
                        }));
                    } catch (RemoteException e) {
                        c.d.b.a.d.r.k.d("Failed to set AdListener.", e);
                    }

                    // adLoader1 stays null if building it throws, and the call below then fails
                    // with NullPointerException.
                    c.d.b.a.a.c_2 adLoader1 = null;
                    try {
                        adLoader1 = new c.d.b.a.a.c_2(context, adLoader.l0());
                    } catch (RemoteException e) {
                        c.d.b.a.d.r.k.c("Failed to build AdLoader.", e);
                    }
                    adLoader1.a(new c.d.b.a.a.d_2.a_2().a());
                }
                else {
                    adplaceholder.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                }
            }
            else {
                    // When ads are off, the slot still requests a Facebook ad instead of restoring
                    // the card. The card stays hidden until inflateAd fills the ad container.
                    adplaceholder.setVisibility(View.GONE);
                    // Each call replaces the shared nativeAd field. A load callback for an earlier
                    // page then fails the identity check below, so it is dropped.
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
        // Runs on every page, including ad pages whose card is hidden.
        cardView.setMaxCardElevation(cardElevation * 8.0F);
        // set rather than add: the slot for i must already exist. Otherwise this throws
        // IndexOutOfBoundsException.
        cardViews.set(i,cardView);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their own root view, which is what instantiateItem returns.
        return view == o;
    }
    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The slot is nulled rather than removed, so the indexes of later pages keep lining up
        // with items.
        cardViews.set(position, null);
    }

    /**
     * Fills a Facebook native ad into the native_ad_container of the page view v. The asset views
     * are looked up inside v, so the page layout must contain every id used here.
     */
    private void inflateAd(NativeAd nativeAd, View v) {

        // Clears any earlier click registration before the views are registered again at the end.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = (LinearLayout) v.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adContainer, false);
        // Adds a new layout on every call, so a second load into the same page would stack
        // layouts.
        adContainer.addView(adLayout);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = v.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        // Index 0 puts the AdChoices icon first in its container.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable. The body,
        // social context and sponsored label are not.
        nativeAd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Binds each asset view of adView to the ad and hides any asset the ad lacks. setNativeAd is
     * called only after every view is set and filled.
     */
    public final void populateUnifiedNativeAdView(c.d.b.a.a.n.j nativeAd, UnifiedNativeAdView adView) {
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
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        // The other assets may be missing, so check each before displaying it.
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        // The icon is read through the d2 implementation's fields, so an ad of any other type
        // throws ClassCastException here.
        d2 impl =
                (d2)nativeAd;
        if (impl.c_4 == null) {
            // A missing icon uses GONE and collapses its space, while the other missing assets use
            // INVISIBLE and keep theirs.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    impl.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.e() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.e());
        }

        if (nativeAd.g() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.g());
        }

        if (nativeAd.f() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.f().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        c.d.b.a.a.k videoController = nativeAd.h();

        // Attach empty lifecycle callbacks when the ad has a video asset.
        if (videoController.a()) {
            videoController.a(new c.d.b.a.a.k.a_2() {
                @Override
                public void a() {
                }
            });
        }
    }
}
