package com.hd.wallpapers.backgrounds.black.nature.ultrahd.helpers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CardProvider;

/**
 * The card pager's page transformer. While the pager scrolls, the card leaving the centre sinks to
 * the base elevation and the card coming in rises to MAX_ELEVATION_FACTOR times it; when enabled,
 * the centred card is also scaled up by a tenth.
 */
public class GifPagerHelper implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    public ViewPager viewPager;
    public CardProvider cardProvider;
    public float lastOffset;
    public boolean enabled;

    public GifPagerHelper(ViewPager viewPager, CardProvider cardProvider) {
        this.viewPager = viewPager;
        this.cardProvider = cardProvider;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Switches the scaling of the centred card; the current card grows or shrinks at once.
     */
    public void setEnabled(boolean enable) {
        // Only a real change animates the current card, so calling again with the same value
        // leaves its scale as it is.
        if (enabled != enable) {
            CardView currentCard = cardAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                float scale = enable ? 1.1f : 1f;
                currentCard.animate().scaleX(scale).scaleY(scale);
            }
        }
        // The flag is stored even when no card is centred, so the next scroll already follows it.
        enabled = enable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The cards are moved in onPageScrolled, where the scroll offset tells which card leaves
        // and which one comes in.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPosition;
        int nextPosition;
        float offset;
        float baseElevation = cardProvider.getBaseElevation();

        // Going back, the pager reports the page on the left, so the roles are swapped.
        if (lastOffset > positionOffset) {
            currentPosition = position + 1;
            nextPosition = position;
            // Example: going back from page 3, the pager reports position 2 with an offset falling
            // to 0.7; card 3 leaves, card 2 comes in, and offset is 0.3 of the way.
            offset = 1 - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            offset = positionOffset;
        }
        // Starts at 0, and offsets are never below 0, so the first scroll always counts as going
        // forward.
        lastOffset = positionOffset;

        CardView currentCard = cardAt(currentPosition);
        if (currentCard != null) {
            if (enabled) {
                // Example: at offset 0.25 the leaving card is at 1 + 0.1 * 0.75 = 1.075. With
                // scaling off, the scale is left untouched.
                currentCard.setScaleX(1 + 0.1f * (1 - offset));
                currentCard.setScaleY(1 + 0.1f * (1 - offset));
            }
            // At offset 0 this card is at baseElevation * MAX_ELEVATION_FACTOR, and at offset 1 it
            // is at baseElevation.
            currentCard.setCardElevation(baseElevation
                    + baseElevation * (CardProvider.MAX_ELEVATION_FACTOR - 1) * (1 - offset));
        }

        CardView nextCard = cardAt(nextPosition);
        if (nextCard != null) {
            if (enabled) {
                nextCard.setScaleX(1 + 0.1f * offset);
                nextCard.setScaleY(1 + 0.1f * offset);
            }
            // This mirrors the leaving card, so at any offset both cards together span one step
            // between the two elevations.
            nextCard.setCardElevation(baseElevation
                    + baseElevation * (CardProvider.MAX_ELEVATION_FACTOR - 1) * offset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The card at a position, or null past the pager's last page (overscroll) or when that page
     * has no view now.
     */
    private CardView cardAt(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        // At the last page position + 1 is out of range, and without an adapter there is no page
        // at all.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return cardProvider.getCardView(position);
    }
}
