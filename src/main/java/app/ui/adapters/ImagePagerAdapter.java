/*
 * Supplies a ViewPager with one zoomable image page per MMedia entry, loading each file with Glide
 * from a path built from the entry's new path and new file name. Every page's image passes its
 * touches to one shared GestureDetector, whose single-tap handler shows or hides the toolbar given
 * at construction. The adapter keeps the caller's list rather than a copy, so getCount follows
 * that list's current size.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;

import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    // A single tap toggles the toolbar
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Each callback here returns false, so the touch listener reports events as unconsumed
            // and the ZoomageView's own touch handling, including pinch zoom, still runs after the
            // detector has seen them.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // 0 is View.VISIBLE and 8 is View.GONE. A visible toolbar becomes gone, a gone one
            // becomes visible, and an INVISIBLE toolbar is left as it is.
            if (ImagePagerAdapter.this.toolbar.getVisibility() == 0) {
                ImagePagerAdapter.this.toolbar.setVisibility(View.GONE);
                return false;
            } else if (ImagePagerAdapter.this.toolbar.getVisibility() != 8) {
                return false;
            } else {
                ImagePagerAdapter.this.toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }
    };
    Context context;
    GestureDetector gestureDetector;
    ArrayList<MMedia> mediaList;
    Toolbar toolbar;

    public ImagePagerAdapter(Context context2, ArrayList<MMedia> mediaList2, Toolbar toolbar2) {
        this.context = context2;
        this.mediaList = mediaList2;
        this.toolbar = toolbar2;
        // Built once per adapter, so taps on every page share this detector and its listener.
        this.gestureDetector = new GestureDetector(context2, this.gestureListener);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added to the container by hand below. The returned
        // view is also the page's key object, which is why isViewFromObject compares by identity
        // and destroyItem removes it directly.
        View view = LayoutInflater.from(this.context).inflate(R.layout.single_item_slide_image, container, false);
        ZoomageView iv_pager = view.findViewById(R.id.imageView);
        Glide.with(this.context).load(this.mediaList.get(position).getNewPath() + "/" + this.mediaList.get(position).getNewFileName()).into(iv_pager);
        iv_pager.setZoomable(true);
        iv_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return ImagePagerAdapter.this.gestureDetector.onTouchEvent(motionEvent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
