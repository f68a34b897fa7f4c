package ads.custom;

/**
 * Banner Size to display
 */
public enum BannerSize {
    /**
     * Declaration order fixes ordinal(): SMALL is 0 and BIG is 1.
     */
    SMALL,
    BIG;
}
