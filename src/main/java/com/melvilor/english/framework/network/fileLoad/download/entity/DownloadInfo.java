/*
 * Describes one download: its source URL, where it is saved, its state and how many bytes are
 * already on disk. DownloadTask reads the breakpoint flag and the tmp file to decide whether to
 * resume. It also updates state and breakLength as the download runs.
 */
package com.melvilor.english.framework.network.fileLoad.download.entity;

import com.melvilor.english.framework.network.entity.BaseEntity;

import java.io.File;

/**
 * 下载任务信息, 同一 url 视为同一任务
 */
public class DownloadInfo extends BaseEntity {
    public String url;
    public String fileName;
    public String fileSavePath;
    /** 不排队, 立即开始 */
    public boolean immediately;
    /** 1 等待, 2 下载中, 3 完成, 4 失败 */
    public int state = 1;
    /** 已下载的字节数(断点位置) */
    public long breakLength;
    /**
     * When true and the tmp file exists, DownloadTask.start keeps that file and resumes from its
     * length instead of deleting it.
     */
    private boolean breakPointEnable;

    public void setBreakPointEnable(boolean breakPointEnable) {
        this.breakPointEnable = breakPointEnable;
    }

    public boolean isBreakPointEnable() {
        return breakPointEnable;
    }

    /** 下载中的临时文件, 完成后改名为 fileName */
    public File getTmpFile() {
        // For fileSavePath "/data/dl" and fileName "book.zip" this gives "/data/dl/book.zip.tmp".
        return new File(fileSavePath, fileName + ".tmp");
    }

    @Override
    public String[] uniqueKey() {
        return new String[]{url};
    }
}
