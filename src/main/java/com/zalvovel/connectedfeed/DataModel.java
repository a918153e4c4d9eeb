package com.zalvovel.connectedfeed;

/**
 * One plain record type serves Users, Icons and Feeds children alike. Firebase fills it by
 * property name through getValue(DataModel.class), so each kind of record sets only the fields
 * whose keys it has, and the rest stay null.
 */
public class DataModel {

    private String username;
    private String fullname;
    private String birthdate;
    private String profileimageurl;
    private String iconId;
    private String iconTitle;
    private String iconUrl;
    /**
     * userid is the child key that Connected_Feed queries on for both feeds and profiles.
     */
    private String socialUrl, userid, feedurl;

    public DataModel() {
        // Default constructor required for calls to DataSnapshot.getValue(DataModel.class)
    }

    /**
     * Parameter order differs from field order: feedurl and userid come first, then username and
     * socialUrl, and only then fullname.
     */
    public DataModel(String feedurl,String userid,String username, String socialUrl, String fullname, String birthdate, String profileimageurl, String iconId, String iconTitle, String iconUrl) {
        this.username = username;
        this.feedurl = feedurl;
        this.userid = userid;
        this.fullname = fullname;
        this.birthdate = birthdate;
        this.profileimageurl = profileimageurl;
        this.iconId = iconId;
        this.iconTitle = iconTitle;
        this.iconUrl = iconUrl;
        this.socialUrl = socialUrl;
    }

    public String getUserid() {
        return userid;
    }

    public String getFeedurl() {
        return feedurl;
    }

    public String getSocialUrl() {
        return socialUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getFullname() {
        return fullname;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getProfileimageurl() {
        return profileimageurl;
    }

    public String getIconId() {
        return iconId;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
