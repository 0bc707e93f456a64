/*
 * Static permission helpers that flatten permission groups into one array and check whether
 * storage, audio and camera can be used.
 */
package com.talreren.permission.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

    /**
     * 把多组权限合成一组
     */
    public static String[] getPermissions(String[]... groups) {
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            // Keeps order and duplicates: {A,B} and {B} give A,B,B.
            permissions.addAll(Arrays.asList(group));
        }
        return permissions.toArray(new String[0]);
    }

    public static boolean isStorageCanUse(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAudioCanUse(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 能否打开摄像头
     */
    public static boolean isCameraCanUse() {
        try {
            // Opening the camera is the check itself; any exception, such as the camera being busy
            // or refused, gives false. With no back-facing camera open() returns null and
            // release() throws, which also gives false.
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
