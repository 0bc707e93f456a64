/*
 * Builds paths inside a folder named by appDirName at the root of external storage and creates
 * folders and a marker file as they are needed. It also unzips archives into a directory and
 * counts files recursively. getAppDir, getDirByType and buildFilePath all read the static
 * appDirName, so setAppDirName has to run first for a new name to apply. unzip reports failure by
 * returning false instead of throwing.
 */
package com.melvilor.english.update;

import android.os.Environment;
import android.text.TextUtils;

import com.melvilor.english.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Description:文件路径
 */
public class FilePathUtils {
    /**
     * Default folder name, kept until setAppDirName supplies one that is not empty.
     */
    public static String appDirName = "com.jingguizi.english";

    static {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    }

    public static String getAppDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator + appDirName + File.separator;
        try {
            // An empty marker file is created in the folder. If the folder does not exist,
            // createNewFile throws, the error is only printed, and the path is still returned.
            File filePath = new File(path, ".jingguizi_english");
            filePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    public static void setAppDirName(String appDirName) {
        // Null or empty names are ignored, so the folder name never becomes blank.
        if (!TextUtils.isEmpty(appDirName))
            FilePathUtils.appDirName = appDirName;
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean unzip(String zipFileString, String outPathString) {
        ZipInputStream inZip = null;
        FileOutputStream out = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFileString));
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Each entry's canonical path must start with the target directory plus a
                // separator. An entry such as "../x" throws, unzip returns false, and files
                // already extracted stay on disk.
                if (!new File(outPathString, szName).getCanonicalPath().startsWith(new File(outPathString).getCanonicalPath() + File.separator)) {
                    throw new IOException("zip entry outside " + outPathString + ": " + szName);
                }

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPathString + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File file = new File(outPathString + File.separator + szName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    // 将压缩文件内容写入到这个文件中
                    out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // 读取流中的数据，直到读取结束
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // If an exception happens in the middle of a write, this closes the stream that was
            // left open.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static String getDirByType(int fileType) {
        String dir = getAppDir();
        switch (fileType) {
            // Type 2 uses the app root, type 1 uses "apk" and any other type uses "file". For
            // example, type 1 gives <storage>/com.jingguizi.english/apk/.
            case 2:
                // 类型2直接使用应用根目录
                break;
            case 1:
                dir += "apk";
                break;
            default:
                dir += "file";
        }
        String path = dir + File.separator;
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

    public static String buildFilePath(String filename, String suffix) {
        // Unlike getAppDir, this builds the path without creating the folder or the marker file.
        // For example, ("a", ".apk") gives <storage>/com.jingguizi.english/a.apk.
        String DIR = Environment.getExternalStorageDirectory().toString()
                + File.separator + appDirName + File.separator;
        return DIR + filename + suffix;
    }

    public static int countFiles(String dirPath) {
        // A path that does not exist or is not a directory gives 0.
        return collectFiles(new File(dirPath)).size();
    }

    private static List<File> collectFiles(File fileDir) {
        // listFiles returns null for a directory that is not readable and for a plain file, which
        // gives an empty list. Only regular files are counted, and subdirectories are searched
        // recursively.
        File[] files = fileDir.listFiles();
        List<File> lists = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File file : files) {
                Logger.debug("FilePathUtils", "文件====" + file.getName() + "sssss" + file.getPath());
                if (file.isFile()) {
                    lists.add(file);
                } else {
                    lists.addAll(collectFiles(file));
                }
            }
        }
        return lists;
    }
}
