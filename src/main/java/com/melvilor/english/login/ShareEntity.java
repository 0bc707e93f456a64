/*
 * Holds the data for one share action: title, text, link, small and large image URLs, a numeric
 * type, and ids and paths for WeChat and QQ mini programs. Plain getters and setters expose every
 * field, and the nested Builder fills only the title and content.
 */
package com.melvilor.english.login;

import com.melvilor.english.entity.Entity;

public final class ShareEntity extends Entity {
    private String shareTitle;

    /**
     * Kept as a plain int whose values the shown code gives no meaning to; it is 0 when never set.
     */
    private int shareType;

    private String shareContent;

    private String shareLink;

    private String sharePicUrl;

    private String sharePicBigUrl;

    //微信小程序原始id
    private String wxMiniProgramID;

    private String wxMiniProgramPath;

    //QQ小程序原始id
    private String qqMiniProgramID;

    private String qqMiniProgramPath;

    public final String getQqMiniProgramID() {
        return this.qqMiniProgramID;
    }

    public final String getQqMiniProgramPath() {
        return this.qqMiniProgramPath;
    }

    public final String getShareContent() {
        return this.shareContent;
    }

    public final String getShareLink() {
        return this.shareLink;
    }

    public final String getSharePicBigUrl() {
        return this.sharePicBigUrl;
    }

    public final String getSharePicUrl() {
        return this.sharePicUrl;
    }

    public final String getShareTitle() {
        return this.shareTitle;
    }

    public final int getShareType() {
        return this.shareType;
    }

    public final String getWxMiniProgramID() {
        return this.wxMiniProgramID;
    }

    public final String getWxMiniProgramPath() {
        return this.wxMiniProgramPath;
    }

    public final void setQqMiniProgramID(String id) {
        this.qqMiniProgramID = id;
    }

    public final void setQqMiniProgramPath(String path) {
        this.qqMiniProgramPath = path;
    }

    public final void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public final void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public final void setSharePicBigUrl(String sharePicBigUrl) {
        this.sharePicBigUrl = sharePicBigUrl;
    }

    public final void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public final void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public final void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public final void setWxMiniProgramID(String wxMiniProgramID) {
        this.wxMiniProgramID = wxMiniProgramID;
    }

    public final void setWxMiniProgramPath(String wxMiniProgramPath) {
        this.wxMiniProgramPath = wxMiniProgramPath;
    }

    /**
     * Wraps one ShareEntity created along with the builder, so each builder yields a single
     * instance; fields other than title and content stay null unless set afterwards through the
     * setters.
     */
    public static final class Builder {
        private final ShareEntity entity = new ShareEntity();

        public final Builder content(String content) {
            this.entity.setShareContent(content);
            return this;
        }

        public final Builder title(String title) {
            this.entity.setShareTitle(title);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so calling content or title after
         * build changes the entity already handed out, and calling build twice gives the same
         * object.
         */
        public final ShareEntity build() {
            return this.entity;
        }
    }
}
