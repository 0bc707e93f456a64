/*
 * Registers every page and service in the "base" route group into the map ARouter looks paths up
 * in. loadInto puts one RouteMeta per route, keyed by the path a caller navigates to.
 * ARouter$$Root$$app maps the group name "base" to this class. All entries but the last open an
 * activity. "/base/json" names JsonServiceImpl as a provider, the same class
 * ARouter$$Providers$$app registers for SerializationService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvilor.english.base.BaseHtmlActivity;
import com.melvilor.english.function.activity.ChangeCourseActivity;
import com.melvilor.english.function.activity.CourseDetailActivity;
import com.melvilor.english.function.activity.FeedBackActivity;
import com.melvilor.english.function.activity.UnitContentsActivity;
import com.melvilor.english.function.activity.UnitPhrasesActivity;
import com.melvilor.english.function.activity.UnitTestActivity;
import com.melvilor.english.function.activity.UnitTestChineseChoiceActivity;
import com.melvilor.english.function.activity.UnitTestEnglishChoiceActivity;
import com.melvilor.english.function.activity.UnitTestGradeActivity;
import com.melvilor.english.function.activity.UnitTestListenDistinguishingActivity;
import com.melvilor.english.function.activity.UnitTestWordSpellingActivity;
import com.melvilor.english.function.activity.UnitWordActivity;
import com.melvilor.english.login.LoginActivity;
import com.melvilor.english.utils.JsonServiceImpl;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * The table that ARouter's compiler makes from the routes, written by hand here. */
public class ARouter$$Group$$base implements IRouteGroup {
  /**
   * Each key must equal the path string callers pass, including its case. The third RouteMeta
   * argument repeats that path in lower case, and "base" is the group every entry belongs to. A
   * new page needs its own put with a unique key, because a second put with the same key replaces
   * the first.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map given to build lists, by name, the extras the page's injector reads. Here "title"
    // and "url" match the two extras that BaseHtmlActivity$$ARouter$$Autowired reads. A null map,
    // as on most routes, declares none.
    atlas.put("/base/BaseHtmlActivity", RouteMeta.build(RouteType.ACTIVITY, BaseHtmlActivity.class, "/base/basehtmlactivity", "base", new java.util.HashMap<String, Integer>(){{put("title", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/base/ChangeCourseActivity", RouteMeta.build(RouteType.ACTIVITY, ChangeCourseActivity.class, "/base/changecourseactivity", "base", null, -1, -2147483648));
    atlas.put("/base/CourseDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/base/coursedetailactivity", "base", null, -1, -2147483648));
    atlas.put("/base/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/base/feedbackactivity", "base", null, -1, -2147483648));
    atlas.put("/base/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/base/loginactivity", "base", null, -1, -2147483648));
    // "total_page" and "bookInfo" are the extras UnitContentsActivity$$ARouter$$Autowired reads.
    // "bookInfo" arrives as a JSON string that the injector turns into a BookInfoEntity.
    atlas.put("/base/UnitContentsActivity", RouteMeta.build(RouteType.ACTIVITY, UnitContentsActivity.class, "/base/unitcontentsactivity", "base", new java.util.HashMap<String, Integer>(){{put("total_page", 3); put("bookInfo", 11); }}, -1, -2147483648));
    atlas.put("/base/UnitPhrasesActivity", RouteMeta.build(RouteType.ACTIVITY, UnitPhrasesActivity.class, "/base/unitphrasesactivity", "base", null, -1, -2147483648));
    atlas.put("/base/UnitTestActivity", RouteMeta.build(RouteType.ACTIVITY, UnitTestActivity.class, "/base/unittestactivity", "base", null, -1, -2147483648));
    atlas.put("/base/UnitTestChineseChoiceActivity", RouteMeta.build(RouteType.ACTIVITY, UnitTestChineseChoiceActivity.class, "/base/unittestchinesechoiceactivity", "base", null, -1, -2147483648));
    atlas.put("/base/UnitTestEnglishChoiceActivity", RouteMeta.build(RouteType.ACTIVITY, UnitTestEnglishChoiceActivity.class, "/base/unittestenglishchoiceactivity", "base", null, -1, -2147483648));
    atlas.put("/base/UnitTestGradeActivity", RouteMeta.build(RouteType.ACTIVITY, UnitTestGradeActivity.class, "/base/unittestgradeactivity", "base", null, -1, -2147483648));
    atlas.put("/base/UnitTestListenDistinguishingActivity", RouteMeta.build(RouteType.ACTIVITY, UnitTestListenDistinguishingActivity.class, "/base/unittestlistendistinguishingactivity", "base", null, -1, -2147483648));
    atlas.put("/base/UnitTestWordSpellingActivity", RouteMeta.build(RouteType.ACTIVITY, UnitTestWordSpellingActivity.class, "/base/unittestwordspellingactivity", "base", new java.util.HashMap<String, Integer>(){{put("unit_id", 3); put("bookInfo", 11); put("test_type", 3); }}, -1, -2147483648));
    atlas.put("/base/UnitWordActivity", RouteMeta.build(RouteType.ACTIVITY, UnitWordActivity.class, "/base/unitwordactivity", "base", new java.util.HashMap<String, Integer>(){{put("bookInfo", 11); }}, -1, -2147483648));
    // This route is a provider rather than an activity, so navigating to it yields a
    // JsonServiceImpl instance instead of opening a page.
    atlas.put("/base/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/base/json", "base", null, -1, -2147483648));
  }
}
