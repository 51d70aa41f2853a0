/*
 * Mutable holder for 38 values describing an app listing and related settings: name, description,
 * icon and redirect links, download and rating counts, region and ad dates, app and developer ids,
 * version and update text, int switches and counts for ad kinds, and further ids plus alert text.
 * Values are stored and returned as given, with no validation. Three constructors exist: a no-arg
 * one that zeroes every number and empties every string, a full positional one, and one taking
 * only an id that fills a fixed subset.
 */
package com.telrovo.itubemusic.database.datamodel;

public class MoreApp {

    private int idAds;
    private int numDownload;
    private int numRate;
    /**
     * rate is the only float field; every other number here is an int.
     */
    private float rate;

    private int orderDisplay;

    private int typeApp;

    /**
     * A plain counter; setNumberClickAds replaces it rather than adding to it.
     */
    private int numberClickAds;

    private String nameApp;
    private String desApp;
    private String linkIcon;

    private String linkRedirect;

    private String region;
    private String dateStartAds;
    private String dateEndAds;

    private String appId;
    private String developperId;
    private String relatedAppId;

    private String version;
    private String linkUpdate;
    private String messageUpdate;

    /**
     * These ad switches are ints, not booleans, and are stored without range checks, so any int
     * value passes through.
     */
    private int isAdsBanner;
    private int isAdsFull;
    private int isAdsFirst;

    private int isAdsLocal;
    private int isAdsRelated;

    private int timeAds;
    private int numberAdsLocal;
    private int numberAds;

    /**
     * Same int-as-flag style as the ad fields above; isForceUpdate, isAlbum and isAlert are never
     * interpreted inside this class.
     */
    private int isForceUpdate;
    private int isAlbum;
    private int numberDayInstall;
    private int isAlert;

    /**
     * Filled only by the full constructor or their setters; the single-id constructor leaves them
     * null.
     */
    private String analyticsId;
    private String youtubeId;
    private String adFullId;
    private String adBannerId;
    private String alertMessage;
    private String linkAlert;

    /**
     * Passes 38 values to the full constructor: seven numbers with 0.0f in the sixth slot for
     * rate, thirteen empty strings, twelve zero ints, then six empty strings. The grouping of the
     * literals on each line does not follow the parameter grouping, so count positions when
     * editing.
     */
    public MoreApp() {
        this(0, 0, 0, 0, 0, 0.0f, 0,
                "", "", "", "",
                "", "", "", "",
                "", "", "", "",
                "", 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0,
                "", "", "", "",
                "", "");
    }

    /**
     * Parameters are positional and their order is not the field order: orderDisplay and typeApp
     * come before rate, which sits sixth, and numberClickAds is seventh. Swapping two int
     * arguments still compiles, so any change here must be matched at every caller, including the
     * no-arg constructor. Each argument is copied into its field; nothing is checked or trimmed.
     */
    public MoreApp(int idAds, int numDownload, int numRate, int orderDisplay, int typeApp, float rate, int numberClickAds,
                   String nameApp, String desApp, String linkIcon, String linkRedirect,
                   String region, String dateStartAds, String dateEndAds,
                   String appId, String developperId, String relatedAppId,
                   String version, String linkUpdate, String messageUpdate,
                   int isAdsBanner, int isAdsFull,
                   int isAdsFirst, int isAdsLocal, int isAdsRelated, int timeAds,
                   int numberAdsLocal, int numberAds,
                   int isForceUpdate, int isAlbum, int numberDayInstall, int isAlert,
                   String analyticsId, String youtubeId,
                   String adFullId, String adBannerId,
                   String alertMessage, String linkAlert) {
        this.idAds = idAds;
        this.numDownload = numDownload;
        this.numRate = numRate;
        this.orderDisplay = orderDisplay;
        this.typeApp = typeApp;
        this.rate = rate;
        this.numberClickAds = numberClickAds;
        this.nameApp = nameApp;
        this.desApp = desApp;
        this.linkIcon = linkIcon;
        this.linkRedirect = linkRedirect;
        this.region = region;
        this.dateStartAds = dateStartAds;
        this.dateEndAds = dateEndAds;

        // Id strings are kept as given; an empty or null id is not rejected.
        this.appId = appId;
        this.developperId = developperId;
        this.relatedAppId = relatedAppId;

        this.version = version;
        this.linkUpdate = linkUpdate;
        this.messageUpdate = messageUpdate;

        this.isAdsBanner = isAdsBanner;
        this.isAdsFull = isAdsFull;
        this.isAdsFirst = isAdsFirst;
        this.isAdsLocal = isAdsLocal;
        this.isAdsRelated = isAdsRelated;
        this.timeAds = timeAds;

        this.numberAdsLocal = numberAdsLocal;
        this.numberAds = numberAds;

        this.isForceUpdate = isForceUpdate;
        this.isAlbum = isAlbum;
        this.numberDayInstall = numberDayInstall;
        this.isAlert = isAlert;

        this.analyticsId = analyticsId;
        this.youtubeId = youtubeId;

        this.adFullId = adFullId;
        this.adBannerId = adBannerId;

        this.alertMessage = alertMessage;
        this.linkAlert = linkAlert;
    }

    /**
     * Sets only the first fourteen fields: counts, rating, display order, type, click count,
     * display text, icon link, redirect, region and ad dates. The fields from appId through
     * linkAlert keep Java defaults, so their strings are null and their ints 0, unlike the no-arg
     * constructor, which gives empty strings. Code reading those fields from an instance built
     * here must handle null.
     */
    public MoreApp(int id) {
        this.idAds = id;
        this.numDownload = 1000;
        this.numRate = 100;
        this.rate = 4.5f;
        this.orderDisplay = 0;
        this.typeApp = 0;
        this.numberClickAds = 100;
        this.nameApp = "Test Name app";
        this.desApp = "Test Des app";
        // The icon link is a fixed literal, so every object built this way shares the same icon
        // link.
        this.linkIcon = "http://i.ytimg.com/vi/fQ5qpgk7k3w/1.jpg";
        this.linkRedirect = "";
        this.region = "";
        this.dateStartAds = "";
        this.dateEndAds = "";
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getDesApp() {
        return desApp;
    }

    public void setDesApp(String desApp) {
        this.desApp = desApp;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    /**
     * The parameter name differs from the field, but the value is stored in linkIcon.
     */
    public void setLinkIcon(String linkIconApp) {
        this.linkIcon = linkIconApp;
    }

    public String getLinkRedirect() {
        return linkRedirect;
    }

    public void setLinkRedirect(String linkRedirect) {
        this.linkRedirect = linkRedirect;
    }

    public int getNumDownload() {
        return numDownload;
    }

    public void setNumDownload(int numDownload) {
        this.numDownload = numDownload;
    }

    public int getNumRate() {
        return numRate;
    }

    public void setNumRate(int numRate) {
        this.numRate = numRate;
    }

    /**
     * Accepts any float, including negative values or NaN; nothing here limits the range.
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getNumberClickAds() {
        return numberClickAds;
    }

    public void setNumberClickAds(int numberClickAds) {
        this.numberClickAds = numberClickAds;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDateStartAds(String dateStartAds) {
        this.dateStartAds = dateStartAds;
    }

    public void setDateEndAds(String dateEndAds) {
        this.dateEndAds = dateEndAds;
    }

    public void setOrderDisplay(int orderDisplay) {
        this.orderDisplay = orderDisplay;
    }

    public int getTypeApp() {
        return typeApp;
    }

    public void setTypeApp(int typeApp) {
        this.typeApp = typeApp;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDevelopperId() {
        return developperId;
    }

    public void setDevelopperId(String developperId) {
        this.developperId = developperId;
    }

    public String getRelatedAppId() {
        return relatedAppId;
    }

    public void setRelatedAppId(String relatedAppId) {
        this.relatedAppId = relatedAppId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLinkUpdate() {
        return linkUpdate;
    }

    public void setLinkUpdate(String linkUpdate) {
        this.linkUpdate = linkUpdate;
    }

    public String getMessageUpdate() {
        return messageUpdate;
    }

    public void setMessageUpdate(String messageUpdate) {
        this.messageUpdate = messageUpdate;
    }

    /**
     * Returns the raw int; callers decide which values count as switched on.
     */
    public int getIsAdsBanner() {
        return isAdsBanner;
    }

    public void setIsAdsBanner(int isAdsBanner) {
        this.isAdsBanner = isAdsBanner;
    }

    public int getIsAdsFull() {
        return isAdsFull;
    }

    public void setIsAdsFull(int isAdsFull) {
        this.isAdsFull = isAdsFull;
    }

    public int getIsAdsFirst() {
        return isAdsFirst;
    }

    public void setIsAdsFirst(int isAdsFirst) {
        this.isAdsFirst = isAdsFirst;
    }

    public int getIsAdsLocal() {
        return isAdsLocal;
    }

    public void setIsAdsLocal(int isAdsLocal) {
        this.isAdsLocal = isAdsLocal;
    }

    public int getIsAdsRelated() {
        return isAdsRelated;
    }

    public void setIsAdsRelated(int isAdsRelated) {
        this.isAdsRelated = isAdsRelated;
    }

    /**
     * Stored as a plain int, with no unit conversion in this class.
     */
    public int getTimeAds() {
        return timeAds;
    }

    public void setTimeAds(int timeAds) {
        this.timeAds = timeAds;
    }

    public int getNumberAdsLocal() {
        return numberAdsLocal;
    }

    public void setNumberAdsLocal(int numberAdsLocal) {
        this.numberAdsLocal = numberAdsLocal;
    }

    public int getNumberAds() {
        return numberAds;
    }

    public void setNumberAds(int numberAds) {
        this.numberAds = numberAds;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public int getIsAlbum() {
        return isAlbum;
    }

    public void setIsAlbum(int isAlbum) {
        this.isAlbum = isAlbum;
    }

    public int getNumberDayInstall() {
        return numberDayInstall;
    }

    public void setNumberDayInstall(int numberDayInstall) {
        this.numberDayInstall = numberDayInstall;
    }

    public int getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(int isAlert) {
        this.isAlert = isAlert;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getAdFullId() {
        return adFullId;
    }

    public void setAdFullId(String adFullId) {
        this.adFullId = adFullId;
    }

    public void setAdBannerId(String adBannerId) {
        this.adBannerId = adBannerId;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getLinkAlert() {
        return linkAlert;
    }

    public void setLinkAlert(String linkAlert) {
        this.linkAlert = linkAlert;
    }
}
