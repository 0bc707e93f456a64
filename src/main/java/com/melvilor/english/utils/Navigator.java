/*
 * Central set of screen jumps built on ARouter. Each method builds a postcard for a fixed
 * "/base/..." route path, attaches extras under string keys, and calls navigation. The route
 * strings and extra keys must match what the target activities declare and read, or the jump fails
 * or the extras arrive empty. Objects passed with withObject are serialized through the registered
 * SerializationService, which is the Gson one in JsonServiceImpl.
 */
package com.melvilor.english.utils;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvilor.english.R;
import com.melvilor.english.function.activity.CourseDetailActivity;
import com.melvilor.english.function.entity.BookInfoEntity;
import com.melvilor.english.function.entity.UnitWordEntity;

import java.util.ArrayList;

public class Navigator {

    /**
     * 跳转至更换课本界面
     *
     * @param activity    当前Activity
     * @param requestCode 跳转requestCode
     */
    public static void navigateChangeCourse(Activity activity,
                                            int requestCode) {
        // Passing the activity and requestCode starts the screen for a result, so the change is
        // delivered back to that activity's onActivityResult.
        ARouter
                .getInstance()
                .build("/base/ChangeCourseActivity")
                .navigation(activity,
                        requestCode);
    }

    /**
     * 跳转单元测试
     *
     * @param entity 课本
     */
    public static void navigateUnitTest(BookInfoEntity entity) {
        // No context and no request code are given, so no result comes back to the caller.
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitTestActivity");
        postcard.withObject("bookInfo",
                entity);
        postcard.navigation();
    }

    /**
     * 跳转单元单词页面
     *
     * @param entity 课本
     */
    public static void navigateUnitWord(BookInfoEntity entity) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitWordActivity");
        // Uses the same "bookInfo" key as the unit test screen, so both targets read the book the
        // same way.
        postcard.withObject("bookInfo",
                entity);
        postcard.navigation();
    }

    /**
     * 跳转目录
     *
     * @param totalPage 总页数
     */
    public static void navigateUnitContents(int totalPage) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitContentsActivity");
        // Only the page count travels under "total_page". The slide-in-from-right and
        // slide-out-to-left animations are applied when the screen opens.
        postcard.withInt("total_page",
                totalPage);
        postcard.withTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        postcard.navigation();
    }

    /**
     * 跳转听音默写
     *
     * @param entity 课本
     */
    public static void navigateUnitTestWordSpelling(BookInfoEntity entity,
                                                    int unitId,
                                                    int testType) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitTestWordSpellingActivity");
        postcard.withObject("bookInfo",
                entity);
        // unit_id and test_type are passed as plain ints. Unlike the listening and choice tests,
        // no word list is sent here.
        postcard.withInt("unit_id",
                unitId);
        postcard.withInt("test_type",
                testType);
        postcard.navigation();
    }

    /**
     * 跳转听音辨义
     *
     * @param entity 课本
     */
    public static void navigateUnitTestListenDistinguishing(BookInfoEntity entity,
                                                            ArrayList<UnitWordEntity> unitTestWordList,
                                                            int unitId,
                                                            int testType) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitTestListenDistinguishingActivity");
        // The word list is serialized as one object under "unit_test_word_list". A large list
        // means a large JSON string in the intent.
        postcard.withObject("unit_test_word_list",
                unitTestWordList);
        postcard.withObject("bookInfo",
                entity);
        postcard.withInt("unit_id",
                unitId);
        postcard.withInt("test_type",
                testType);
        postcard.navigation();
    }

    /**
     * 跳转课文详情
     * @param entity 课本
     */
    public static void navigateCourseDetail(BookInfoEntity entity,
                                            int page,
                                            int totalPage) {

        // Course detail instances already recorded in ActivityStack, including subclasses, are
        // finished first, so paging forward does not pile up copies of this screen.
        ActivityStack
                .getInstance()
                .finishActivitiesOfClass(CourseDetailActivity.class);
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/CourseDetailActivity");
        postcard.withObject("bookInfo",
                entity);
        // page is the page to open and total_page the page count. The same slide animations as the
        // contents screen are used.
        postcard.withInt("page",
                page);
        postcard.withInt("total_page",
                totalPage);
        postcard.withTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        postcard.navigation();
    }


    /**
     * 跳转英文选义
     *
     * @param entity 课本
     */
    public static void navigateUnitTestEnglishChoice(BookInfoEntity entity,
                                                     ArrayList<UnitWordEntity> unitTestWordList,
                                                     int unitId,
                                                     int testType) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitTestEnglishChoiceActivity");
        // Same extras and keys as the listening test, sent to the English-choice route.
        postcard.withObject("unit_test_word_list",
                unitTestWordList);
        postcard.withObject("bookInfo",
                entity);
        postcard.withInt("unit_id",
                unitId);
        postcard.withInt("test_type",
                testType);
        postcard.navigation();
    }

    /**
     * 跳转单元短语页面
     */
    public static void navigateUnitPhrases(BookInfoEntity entity) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitPhrasesActivity");
        // Sends only the book, under the shared "bookInfo" key.
        postcard.withObject("bookInfo",
                entity);
        postcard.navigation();
    }


    /**
     * 跳转中文选义
     *
     * @param entity 课本
     */
    public static void navigateUnitTestChineseChoice(BookInfoEntity entity,
                                                     ArrayList<UnitWordEntity> unitTestWordList,
                                                     int unitId,
                                                     int testType) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitTestChineseChoiceActivity");
        // Same four extras as the English-choice test, differing only in the route path.
        postcard.withObject("unit_test_word_list",
                unitTestWordList);
        postcard.withObject("bookInfo",
                entity);
        postcard.withInt("unit_id",
                unitId);
        postcard.withInt("test_type",
                testType);
        postcard.navigation();
    }

    /**
     * 跳转登陆
     */
    public static void navigateLogin() {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/LoginActivity");
        // Opens the login screen with no extras.
        postcard.navigation();
    }

    /**
     * 跳转测验成绩
     */
    public static void navigateUnitTestGrade(int totalNum, int rightNum,
                                             int errorNum, int testType) {
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/UnitTestGradeActivity");
        // The three counts are passed as they are, with no check that right_num plus error_num
        // equals unit_total_num.
        postcard.withInt("unit_total_num",
                totalNum);
        postcard.withInt("right_num",
                rightNum);
        postcard.withInt("error_num",
                errorNum);
        postcard.withInt("test_type",
                testType);
        postcard.navigation();
    }

    public static void navigateBaseHtml(String title,String url){
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/BaseHtmlActivity");
        // Opens the shared web page screen, giving it a page title and the URL to load.
        postcard.withString("title",
                title);
        postcard.withString("url",
                url);
        postcard.navigation();
    }

    public static void navigateFeedBack(){
        // Opens the feedback screen with no extras.
        Postcard postcard = ARouter
                .getInstance()
                .build("/base/FeedBackActivity");
        postcard.navigation();
    }
}
