/*
 * Holds one static path, which is null until setAppName runs and is then shared by every reader.
 */
package com.melvilor.english.update;

import java.io.File;

/**
 * 更新包的下载位置: 应用目录 apk/ 下的 "<应用名>.apk"
 */
public class DownloadConfig {
    public static File downloadPath;

    public static void setAppName(String appName) {
        downloadPath = new File(FilePathUtils.getDirByType(1), appName + ".apk");
    }
}
