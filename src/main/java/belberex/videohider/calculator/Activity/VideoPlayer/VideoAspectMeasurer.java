/*
 * Works out how a video should fit a view's measure specs from the video's pixel size, rotation,
 * sample aspect ratio and a numeric resize mode. setVideoSize and setResizeMode feed the fields
 * that onMeasure reads. onMeasure swaps the specs for a quarter-turn rotation, stops early for
 * mode 3 or an unknown size, then branches on the spec modes: both AT_MOST compares aspect ratios,
 * both EXACTLY fits the video's ratio inside the box, one EXACTLY side derives the other, and
 * otherwise the video size is scaled down to the limits.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoAspectMeasurer {

    /**
     * Sample aspect ratio numerator and denominator; they only adjust the ratio when both are
     * positive.
     */
    private int sarNum;
    private int sarDen;
    /**
     * Mode 3 skips sizing, 4 and 5 fix the ratio at 16:9 and 4:3, and only modes outside 0, 1, 4
     * and 5 clamp in the AT_MOST branch.
     */
    private int resizeMode = 0;
    /**
     * Rotation in degrees; 90 and 270 swap the width and height specs and invert the fixed ratios.
     */
    private int videoRotation;
    private int videoHeight;
    private int videoWidth;

    public VideoAspectMeasurer(View view) {
        new WeakReference(view);
    }

    public void setResizeMode(int mode) {
        this.resizeMode = mode;
    }

    // the computed sizes are local only and are not applied anywhere
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // if rotation is 90 or 270, swap width and height specs
        if (this.videoRotation == 90 || this.videoRotation == 270) {
            int tempSpec = heightMeasureSpec;
            heightMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = tempSpec;
        }

        View.getDefaultSize(this.videoWidth, widthMeasureSpec);
        View.getDefaultSize(this.videoHeight, heightMeasureSpec);

        // Returning here also keeps the divisions by videoWidth and videoHeight below from seeing
        // zero.
        if (this.resizeMode == 3 || this.videoWidth <= 0 || this.videoHeight <= 0) {
            return;
        }

        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int widthResult;
        int heightResult;

        if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
            float specAspectRatio = (float) widthSpecSize / heightSpecSize;
            float restrictedAspectRatio;

            switch (this.resizeMode) {
                case 4:
                    // with the fixed aspect ratio (16:9)
                    restrictedAspectRatio = videoRotation == 90 || videoRotation == 270 ? (float) 9 / 16 : (float) 16 / 9;
                    break;
                case 5:
                    // with the fixed aspect ratio (4:3)
                    restrictedAspectRatio = videoRotation == 90 || videoRotation == 270 ? (float) 3 / 4 : (float) 4 / 3;
                    break;
                default:
                    // the video's own aspect ratio, multiplied by SAR when known
                    restrictedAspectRatio = (float) this.videoWidth / this.videoHeight;
                    if (this.sarNum > 0 && this.sarDen > 0) {
                        // For a 720x576 video with SAR 16:15 this turns 1.25 into about 1.33.
                        restrictedAspectRatio = restrictedAspectRatio * this.sarNum / this.sarDen;
                    }
            }

            // True when the target ratio is wider than the available box, meaning width is the
            // limiting side; 16:9 (1.78) in a 1080x1920 box (0.5625) gives true.
            boolean candidate = restrictedAspectRatio > specAspectRatio;

            // The clamp takes the smaller of the video's own size and the spec size on the
            // limiting side.
            if (this.resizeMode != 0 && this.resizeMode != 1 && this.resizeMode != 4 && this.resizeMode != 5) {
                if (candidate) {
                    widthResult = Math.min(this.videoWidth, widthSpecSize);
                } else {
                    heightResult = Math.min(this.videoHeight, heightSpecSize);
                }
            }
        } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
            // Cross-multiplying compares the two ratios in integers; a 1920x1080 video in a
            // 1000x1000 box takes the second branch, with height 1000 * 1080 / 1920 = 562 after
            // integer division.
            if (this.videoWidth * heightSpecSize < widthSpecSize * this.videoHeight) {
                // too wide
                widthResult = heightSpecSize * this.videoWidth / this.videoHeight;
            } else if (this.videoWidth * heightSpecSize > widthSpecSize * this.videoHeight) {
                // too tall
                heightResult = widthSpecSize * this.videoHeight / this.videoWidth;
            }
        } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
            // with the fixed width
            heightResult = widthSpecSize * this.videoHeight / this.videoWidth;
        } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
            // with the fixed height
            widthResult = heightSpecSize * this.videoWidth / this.videoHeight;
        } else {
            // neither dimension is fixed: shrink the video size to fit the limits
            widthResult = heightSpecMode == View.MeasureSpec.AT_MOST && this.videoHeight > heightSpecSize
                    ? heightSpecSize * this.videoWidth / this.videoHeight : this.videoWidth;
            // Width is first limited by height, then height is recomputed only if that width still
            // exceeds the limit; 1920x1080 under AT_MOST 1280x720 gives width 720 * 1920 / 1080 =
            // 1280, which fits, so height is left alone.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && widthResult > widthSpecSize) {
                heightResult = widthSpecSize * this.videoHeight / this.videoWidth;
            }
        }
    }



    /**
     * Values of zero or less make onMeasure return before any sizing.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

}
