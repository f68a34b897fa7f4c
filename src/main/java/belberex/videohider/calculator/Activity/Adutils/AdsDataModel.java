/*
 * Plain data holder for one ad placement. Gson fills it from JSON whose keys placement_name,
 * google_id, facebook_id and show map onto the four string fields, and the getters and setters
 * only read and write those fields.
 */
package belberex.videohider.calculator.Activity.Adutils;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class AdsDataModel {


    @SerializedName("placement_name")
    @Expose
    private String placementName;
    @SerializedName("google_id")
    @Expose
    private String googleId;
    @SerializedName("facebook_id")
    @Expose
    private String facebookId;
    /**
     * Kept as raw text: whatever string the JSON sends is passed through unchanged, and the field
     * stays null when the key is absent.
     */
    @SerializedName("show")
    @Expose
    private String show;

    public String getFacebookId() {
        return facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getPlacementName() {
        return placementName;
    }


    public String getShow() {
        return show;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
