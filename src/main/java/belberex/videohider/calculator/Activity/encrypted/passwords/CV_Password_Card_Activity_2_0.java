/*
 * Shows the saved debit and credit card entries as a list, or an empty placeholder when there are
 * none, with a banner ad above and a floating button that opens the add-card screen. onCreate sets
 * the layout, requests the banner, then binds the views and the click listener. onResume reloads
 * the cards from the inherited helper and rebuilds the list through doUI, so entries saved on the
 * add screen appear after returning. The placeholder view sits in a static field that onResume
 * rebinds and onDestroy clears.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.BaseActivity;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Models.encrypted.MCardDetail;
import belberex.videohider.calculator.R;

import passwords.adapter.CardAdapter;

import java.util.ArrayList;

public class CV_Password_Card_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every instance of this screen; onResume points it at this instance's view before
     * doUI uses it.
     */
    public static LinearLayout empty_card;
    HomeKeyWatcher _hkw;
    /**
     * Refilled in place on each load, and doUI hands this same list to the adapter.
     */
    ArrayList<MCardDetail> cardlist = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private FloatingActionButton mAdd;

    /**
     * Chooses by card count. With one or more cards, a new CardAdapter and layout manager are
     * attached on every call, replacing the ones set on the previous resume. With zero cards, the
     * recycler is hidden and the placeholder is shown.
     */
    private void doUI() {
        if (cardlist.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            empty_card.setVisibility(View.GONE);
            CardAdapter _adapterCard = new CardAdapter(this, cardlist);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(_adapterCard);
        } else {
            empty_card.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void bindEvents() {

        mAdd.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, because each lookup reads the inflated layout. The list is
     * cleared first so that a repeated call does not duplicate entries.
     */
    private void bindUI() {
        mRecyclerView = findViewById(R.id.card_recyclerView);
        empty_card = findViewById(R.id.empty_card);
        mAdd = findViewById(R.id.floating_button_card);
        cardlist.clear();
        cardlist.addAll(helper.getCardDetails());
    }

    @Override
    public void onBackPressed() {
        // Any exception from unregistering the home-key watcher is caught and dropped, so the back
        // navigation below still runs.
        try {
            _hkw.unregister();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is wired to this listener, and the id check keeps any other view
        // from opening the add screen.
        if (v.getId() == R.id.floating_button_card) {
            Intent intent = new Intent(this, CV_Add_Card_Activity_2_0.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_card);
        setTitle("Debit/Credit Card");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Ad configuration is loaded before the banner call that receives the SetAdData keys and
        // show flag.
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        FrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this)) {

            BannerAds.showBanner(this, linearLayout, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_DEBIT_CARD_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_DEBIT_CARD_LIST_SCREEN, SetAdData.SHOW_BANNER_DEBIT_CARD_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            // Offline, no banner is requested and the shimmer loading area is hidden.
            shimmer_50.setVisibility(View.GONE);
        }
        // bindEvents needs mAdd, which bindUI looks up, so the two calls must stay in this order.
        bindUI();
        bindEvents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the shared field, since another instance of this screen may have replaced or
        // cleared it since this one was created.
        empty_card = findViewById(R.id.empty_card);
        cardlist.clear();
        // Reloading on every resume picks up cards added on the add screen. The first resume after
        // onCreate repeats the load done in bindUI.
        cardlist.addAll(helper.getCardDetails());
        doUI();
    }

    @Override
    public void onDestroy() {
        // The reference comparison clears the shared field only while it still holds this
        // activity's view, so a newer instance that rebound it keeps its own.
        if (empty_card == findViewById(R.id.empty_card)) {
            empty_card = null;
        }
        super.onDestroy();
    }
}
