// Stand-in for ProperRatingBar (io.techery.properratingbar, not served): told when the user picks a
// rating on the bar.
package io.techery.properratingbar;

public interface RatingListener {
    void onRatePicked(ProperRatingBar ratingBar);
}
