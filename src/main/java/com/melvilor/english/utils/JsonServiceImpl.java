/*
 * Registers a Gson-backed SerializationService at the ARouter path "/base/json". ARouter uses it
 * to turn objects passed with withObject into JSON and back. Every method calls initGson first, so
 * serialization still works if it runs before init.
 */
package com.melvilor.english.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/base/json")
public class JsonServiceImpl implements SerializationService {

  private Gson gson;

  @Override
  public void init(Context context) {
    gson = new Gson();
  }

  @Override
  public String object2Json(Object instance) {
    initGson();
    return gson.toJson(instance);
  }

  @Override
  public <T> T json2Object(String input, Class<T> clazz) {
    initGson();
    return gson.fromJson(input, clazz);
  }

  @Override
  public <T> T parseObject(String input, Type clazz) {
    initGson();
    return gson.fromJson(input, clazz);
  }

  public void initGson() {
    if (gson == null) {
      gson = new Gson();
    }
  }
}
