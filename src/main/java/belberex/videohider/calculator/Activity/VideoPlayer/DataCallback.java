/*
 * Receives two string-keyed maps, one of TrackIndexHolder values and one of MediaInfo values.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import java.util.HashMap;

public interface DataCallback {
    void onDataLoaded(HashMap<String, TrackIndexHolder> dataArrays, HashMap<String, MediaInfo> headerInputs);
}
