package app.adapter;

import androidx.cardview.widget.CardView;

/**
 * A pager adapter whose pages are cards. The card pager's transformer reads the card of a
 * position and the base elevation through it, to scale and raise the current card.
 */
public interface CardProvider {

    /** Every card's maximum elevation is this many times the base elevation. */
    int MAX_ELEVATION_FACTOR = 8;

    /** The base card elevation. */
    float getBaseElevation();

    /** The card at position i, or null when that page has no view now. */
    CardView getCardView(int i);
}
