package belberex.videohider.calculator.Custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for the video and recycle-bin viewers, which set their page listener through
 * PageChangeListener.
 */
public class Custom_ViewPager extends ViewPager {

    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public Custom_ViewPager(Context context) {
        super(context);
    }

    public Custom_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
