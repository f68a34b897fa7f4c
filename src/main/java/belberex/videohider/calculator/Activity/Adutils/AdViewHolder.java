/*
 * Caches the two views an ad row needs, looked up once from the inflated row view so binding code
 * can reach them without repeated findViewById calls.
 */
package belberex.videohider.calculator.Activity.Adutils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import belberex.videohider.calculator.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout adContainer;

    public ShimmerFrameLayout shimmerLayout;

    public AdViewHolder(View view) {
        super(view);

        // Either lookup yields null if the inflated layout has no view with that id.
        adContainer = view.findViewById(R.id.linearAd);
        shimmerLayout = view.findViewById(R.id.shimmerFrameLayout);

    }
}
