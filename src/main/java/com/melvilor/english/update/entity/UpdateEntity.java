package com.melvilor.english.update.entity;

import com.melvilor.english.framework.network.entity.BaseEntity;

/**
 * A entity that indicates the information of target app.
 */
public final class UpdateEntity extends BaseEntity {
    /**
     * Url of the target app to update.
     */
    private String downloadUrl;

    /**
     * lastVersion code of the target app to update.
     */
    private String lastVersion;

    /**
     * if update is forced from the target app.
     */
    private boolean mustbeUpdate;

    /**
     * size of the target app to update.
     */
    private long size;

    /**
     * msg describing the update.
     */
    private String updateVersionToast;

    /**
     * Returns an empty array because no field is declared as identifying an instance.
     */
    @Override
    public String[] uniqueKey() {
        return new String[0];
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final String getLastVersion() {
        return lastVersion;
    }

    /**
     * The getter uses "get" rather than "is" and keeps the field's spelling "mustbeUpdate".
     */
    public final boolean getMustbeUpdate() {
        return mustbeUpdate;
    }

    public final long getSize() {
        return size;
    }

    public final String getUpdateVersionToast() {
        return updateVersionToast;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public final void setMustbeUpdate(boolean mustbeUpdate) {
        this.mustbeUpdate = mustbeUpdate;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setUpdateVersionToast(String updateVersionToast) {
        this.updateVersionToast = updateVersionToast;
    }
}
