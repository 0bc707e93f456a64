/*
 * Stores learning progress and settings in one private SharedPreferences file named app_config.
 * Per-chapter values sit under a key prefix followed by the chapter index, with times kept as long
 * and progress kept as String. Every setter goes through putValue, which picks the editor method
 * by the value's runtime type, and every getter reads with a fixed default. A value must be read
 * with the type it was written with, because SharedPreferences throws ClassCastException on a
 * mismatch.
 */
package com.melvilor.english.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreference存取数据.
 */
public class PreferenceUtils {

    /**
     * Name of the preferences file, not a key; getPrefs opens it for every read and write.
     */
    private static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_PHONE_ID_ADDRESS = "phone_id_address";
    private static final String KEY_CHOOSE_BOOK = "choose_book";
    private static final String KEY_CHOOSE_GRADE = "choose_grade";

    /**
     * Per-chapter prefixes: the article time for chapter 3 is stored under learn_txt_time_3. Each
     * prefix must stay distinct, or two features would share keys.
     */
    private static final String KEY_LEARN_TXT_TIME = "learn_txt_time_";
    private static final String KEY_LEARN_TXT_PAGE = "learn_txt_page_";

    /**
     * Changing one of these strings makes earlier saved values unreachable, since reads then look
     * up the new key.
     */
    private static final String KEY_WORD_LEARN_TIME = "word_time_time_";
    private static final String KEY_WORD_LEARN_COUNT = "word_lear_count_";

    private static final String KEY_PHRASES_TIME= "phrases_time_";
    private static final String KEY_PHRASES_LEARN_COUNT = "phrases_learn_count_";

    private static final String KEY_UNIT_TEST_TIME = "unit_test_time_";
    private static final String KEY_UNIT_TEST_COUNT = "unit_test_count_";

    /**
     * 存入SharedPreference（long类型）.
     *
     * @param context
     * @param value
     */
    public static void setLearnTxtTime(Context context, long value,int chapterIndex) {
        // The int chapterIndex is appended by string concatenation, giving keys such as
        // learn_txt_time_0; the long value is boxed and stored with putLong.
        putValue(context, KEY_LEARN_TXT_TIME + chapterIndex, value);
    }

    /**
     * 存入SharedPreference（String类型）.
     *
     * @param context
     * @param value
     */
    public static void setLearnTxtPage(Context context, String value,int chapterIndex) {
        // Progress is kept as a String, so it must be read back with getLearnTxtPage, not with a
        // numeric getter.
        putValue(context, KEY_LEARN_TXT_PAGE + chapterIndex, value);
    }

    /**
     * 存入SharedPreference(KEY_WORD_LEARN_TIME)
     * @param context
     * @param value 上次单词卡学习时间
     */
    public static void setWordTime(Context context, long value,int chapterIndex) {
        putValue(context, KEY_WORD_LEARN_TIME + chapterIndex, value);
    }

    /**
     * （KEY_WORD_LEARN_COUNT）
     * @param context
     * @param value 上次学习到的单词索引
     */
    public static void setWordLearCount(Context context, String value,int chapterIndex) {
        putValue(context, KEY_WORD_LEARN_COUNT + chapterIndex, value);
    }

    /**
     * （KEY_PHRASES_TIME）
     * @param context
     * @param value 上句句卡学习时间
     */
    public static void setPhrasesTime(Context context, long value,int chapterIndex) {
        putValue(context, KEY_PHRASES_TIME + chapterIndex, value);
    }

    /**
     * （KEY_PHRASES_LEARN_COUNT）
     * @param context
     * @param value 上次句子学习到的索引
     */
    public static void setPhrasesLearnCount(Context context, String value,int chapterIndex) {
        putValue(context, KEY_PHRASES_LEARN_COUNT + chapterIndex, value);
    }

    /**
     * （KEY_UNIT_TEST_TIME）
     * @param context
     * @param value 单元测试时间
     */
    public static void setUnitTestTime(Context context, long value, int chapterIndex) {
        putValue(context, KEY_UNIT_TEST_TIME + chapterIndex, value);
    }

    /**
     * （KEY_UNIT_TEST_COUNT）
     * @param context
     * @param value 个数
     */
    public static void setUnitTestCount(Context context, String value, int chapterIndex) {
        putValue(context, KEY_UNIT_TEST_COUNT + chapterIndex, value);
    }


    /**
     * 获取章节文章学习时间.
     *
     * @param context
     * @return
     */
    public static long getLearnTxtTime(Context context,int chapterIndex) {
        // 0 is returned for a chapter with no saved time.
        return getPrefLong(context, KEY_LEARN_TXT_TIME + chapterIndex, 0l);
    }


    /**
     * 获取章节文章学习进度.
     *
     * @param context
     * @return
     */
    public static String getLearnTxtPage(Context context, int chapterIndex) {
        // An empty string means no saved progress for this chapter.
        return getPrefString(context, KEY_LEARN_TXT_PAGE + chapterIndex, "");
    }

    /**
     * 获取单词学习时间.
     *
     * @param context
     * @return
     */
    public static long getWordTime(Context context, int chapterIndex) {
        return getPrefLong(context, KEY_WORD_LEARN_TIME + chapterIndex, 0l);
    }



    /**
     * 获取单词学习进度.
     *
     * @param context
     * @return
     */
    public static String getWordLearCount(Context context, int chapterIndex) {
        return getPrefString(context, KEY_WORD_LEARN_COUNT + chapterIndex, "");
    }

    /**
     * 获取句卡学习时间.
     *
     * @param context
     * @return
     */
    public static long getPhrasesTime(Context context, int chapterIndex) {
        return getPrefLong(context, KEY_PHRASES_TIME + chapterIndex, 0l);
    }



    /**
     * 获取句卡学习进度.
     *
     * @param context
     * @return
     */
    public static String getPhrasesLearnCount(Context context, int chapterIndex) {
        return getPrefString(context, KEY_PHRASES_LEARN_COUNT + chapterIndex, "");
    }

    /**
     * 获取单元测试学习时间.
     *
     * @param context
     * @return
     */
    public static long getUnitTestTime(Context context, int chapterIndex) {
        return getPrefLong(context, KEY_UNIT_TEST_TIME + chapterIndex, 0l);
    }



    /**
     * 获取单元测试进度.
     *
     * @param context
     * @return
     */
    public static String getUnitTestCount(Context context, int chapterIndex) {
        return getPrefString(context, KEY_UNIT_TEST_COUNT + chapterIndex, "");
    }

    public static void setChooseBook (Context context, int bookIndex) {
        // bookIndex is boxed as Integer and stored with putInt.
        putValue(context, KEY_CHOOSE_BOOK, bookIndex);
    }

    public static void setChooseGrade (Context context, int gradeIndex) {
        putValue(context, KEY_CHOOSE_GRADE, gradeIndex);
    }

    public static int getChooseBook (Context context) {
        // With nothing saved, book index 5 is returned; getChooseGrade likewise falls back to
        // grade index 3.
        return getPrefInt(context, KEY_CHOOSE_BOOK, 5);

    }

    public static int getChooseGrade (Context context) {
        return getPrefInt(context, KEY_CHOOSE_GRADE, 3);
    }

    public static void putValue(Context context, String key,
                                Object value) {
        SharedPreferences pref = getPrefs(context, KEY_APP_CONFIG);
        SharedPreferences.Editor editor = pref.edit();
        // Example: a Long argument fails the Boolean and String checks and is written with
        // putLong; a Double matches no branch, so nothing is stored though apply still runs.
        if (value instanceof Boolean) {
            // Each branch converts through toString and parsing, which yields the same value for
            // these boxed types.
            editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value instanceof Long) {
            editor.putLong(key, Long.parseLong(value.toString()));
        } else if (value instanceof Float) {
            editor.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value instanceof Integer) {
            editor.putInt(key, Integer.parseInt(value.toString()));
        }
        // apply updates the in-memory preferences at once and writes the file to disk in the
        // background.
        editor.apply();
    }




    /**
     * 获取保存在SharedPreference里面的String类型的数据.
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getPrefString(Context context, String key,
                                       String defValue) {
        SharedPreferences pref = getPrefs(context, KEY_APP_CONFIG);
        // Reads go to the same app_config file that putValue writes.
        return pref.getString(key, defValue);
    }

    public static String getUserToken(Context context) {
        // Both token and phone id return an empty string when nothing is stored under their key.
        return getPrefString(context, KEY_TOKEN, "");
    }

    public static String getPhoneIdAddress(Context context) {
        return getPrefString(context, KEY_PHONE_ID_ADDRESS, "");
    }

    /**
     * 获取保存在SharedPreference里面的int类型数据.
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static int getPrefInt(Context context, String key,
                                 int defValue) {
        SharedPreferences pref = getPrefs(context, KEY_APP_CONFIG);
        // Used by getChooseBook and getChooseGrade, whose values putValue stored through the
        // Integer branch.
        return pref.getInt(key, defValue);
    }

    /**
     * 获取保存在SharedPreference里面的long类型数据.
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static long getPrefLong(Context context, String key,
                                   long defValue) {
        SharedPreferences pref = getPrefs(context, KEY_APP_CONFIG);
        // Used for all study times, which putValue stored as long through the Long branch.
        return pref.getLong(key, defValue);
    }

    private static SharedPreferences getPrefs(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app, and the system returns the same
        // SharedPreferences instance for a given name, so repeated calls are cheap.
        return context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
    }


}
