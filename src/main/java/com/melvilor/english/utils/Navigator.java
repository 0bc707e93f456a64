package com.melvilor.english.utils;

import android.app.Activity;

import com.alibaba.android.arouter.b.a_2;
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
        a_2
                .b()
                .a("/base/ChangeCourseActivity")
                .a(activity,
                        requestCode);
    }

    /**
     * 跳转单元测试
     *
     * @param entity 课本
     */
    public static void navigateUnitTest(BookInfoEntity entity) {
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitTestActivity");
        postcard.a("bookInfo",
                entity);
        postcard.s();
    }

    /**
     * 跳转单元单词页面
     *
     * @param entity 课本
     */
    public static void navigateUnitWord(BookInfoEntity entity) {
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitWordActivity");
        postcard.a("bookInfo",
                entity);
        postcard.s();
    }

    /**
     * 跳转目录
     *
     * @param totalPage 总页数
     */
    public static void navigateUnitContents(int totalPage) {
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitContentsActivity");
        postcard.a("total_page",
                totalPage);
        postcard.a(R.anim.slide_right_in,
                R.anim.slide_left_out);
        postcard.s();
    }

    /**
     * 跳转听音默写
     *
     * @param entity 课本
     */
    public static void navigateUnitTestWordSpelling(BookInfoEntity entity,
                                                    int unitId,
                                                    int testType) {
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitTestWordSpellingActivity");
        postcard.a("bookInfo",
                entity);
        postcard.a("unit_id",
                unitId);
        postcard.a("test_type",
                testType);
        postcard.s();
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
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitTestListenDistinguishingActivity");
        postcard.a("unit_test_word_list",
                unitTestWordList);
        postcard.a("bookInfo",
                entity);
        postcard.a("unit_id",
                unitId);
        postcard.a("test_type",
                testType);
        postcard.s();
    }

    /**
     * 跳转课文详情
     * @param entity 课本
     */
    public static void navigateCourseDetail(BookInfoEntity entity,
                                            int page,
                                            int totalPage) {

        ActivityStack
                .getInstance()
                .finishActivitiesOfClass(CourseDetailActivity.class);
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/CourseDetailActivity");
        postcard.a("bookInfo",
                entity);
        postcard.a("page",
                page);
        postcard.a("total_page",
                totalPage);
        postcard.a(R.anim.slide_right_in,
                R.anim.slide_left_out);
        postcard.s();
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
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitTestEnglishChoiceActivity");
        postcard.a("unit_test_word_list",
                unitTestWordList);
        postcard.a("bookInfo",
                entity);
        postcard.a("unit_id",
                unitId);
        postcard.a("test_type",
                testType);
        postcard.s();
    }

    /**
     * 跳转单元短语页面
     */
    public static void navigateUnitPhrases(BookInfoEntity entity) {
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitPhrasesActivity");
        postcard.a("bookInfo",
                entity);
        postcard.s();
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
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitTestChineseChoiceActivity");
        postcard.a("unit_test_word_list",
                unitTestWordList);
        postcard.a("bookInfo",
                entity);
        postcard.a("unit_id",
                unitId);
        postcard.a("test_type",
                testType);
        postcard.s();
    }

    /**
     * 跳转登陆
     */
    public static void navigateLogin() {
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/LoginActivity");
        postcard.s();
    }

    /**
     * 跳转测验成绩
     */
    public static void navigateUnitTestGrade(int totalNum, int rightNum,
                                             int errorNum, int testType) {
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/UnitTestGradeActivity");
        postcard.a("unit_total_num",
                totalNum);
        postcard.a("right_num",
                rightNum);
        postcard.a("error_num",
                errorNum);
        postcard.a("test_type",
                testType);
        postcard.s();
    }

    public static void navigateBaseHtml(String title,String url){
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/BaseHtmlActivity");
        postcard.a("title",
                title);
        postcard.a("url",
                url);
        postcard.s();
    }

    public static void navigateFeedBack(){
        com.alibaba.android.arouter.a.a_2 postcard = a_2
                .b()
                .a("/base/FeedBackActivity");
        postcard.s();
    }
}
