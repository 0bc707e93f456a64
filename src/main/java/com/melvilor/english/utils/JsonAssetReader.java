/*
 * Reads a whole JSON file from the app's assets into a string and parses it with Gson into a
 * ChangeCourseListEntity.
 */
package com.melvilor.english.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvilor.english.function.entity.ChangeCourseListEntity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Assets下的json文件读取和解析
 */

public class JsonAssetReader {

    public static ChangeCourseListEntity loadFromAssets(String fileName, Context context) throws IOException {

        String json = "";
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            outputStream = new ByteArrayOutputStream();
            // Copies the asset in 1024-byte chunks until read returns -1, so files of any size are
            // read fully.
            byte[] buf = new byte[1024];
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }

            // If opening or reading throws, the exception is printed and json keeps its earlier
            // value, empty when nothing was decoded, and parsing still runs.
            json = new String(outputStream.toByteArray(), "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (outputStream != null) {
                outputStream.close();
            }
        }

        // The anonymous TypeToken subclass supplies the target type for Gson.
        return new Gson().fromJson(json, new TypeToken<ChangeCourseListEntity>() {
        }.getType());
    }




}
