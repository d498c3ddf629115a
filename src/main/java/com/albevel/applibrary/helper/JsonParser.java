/*
 * Converts between JSON text and model objects with Gson. The serializers and
 * deserializeJsonUserQr write nulls and handle only fields marked @Expose, while deserializeJson
 * uses a default Gson that maps every field.
 */
package com.albevel.applibrary.helper;

import android.util.Log;

import com.albevel.applibrary.model.qr.QrUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParser {

  private static final String TAG = "JsonParser";

  /**
   * Parses an array of arrays of QrUser; any parse failure is logged and null is returned instead
   * of thrown, so callers must check for null.
   */
  public static List<List<QrUser>> deserializeJsonUserQr(String json) {
    List<List<QrUser>> users = null;
    try {
      Type listType = new TypeToken<List<List<QrUser>>>() {
      }.getType();
      users = new GsonBuilder().serializeNulls()
          .excludeFieldsWithoutExposeAnnotation()
          .create()
          .fromJson(json, listType);
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
    return users;
  }

  /**
   * Deserializes a JSON array into a list of the given class.
   */
  public static <T> List<T> deserializeJson(String json, Class<T> clazz) {
    List<T> objects;
    try {
      // getParameterized builds the List-of-clazz type at runtime because T is erased, so elements
      // come back as clazz instances rather than generic maps.
      objects = new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    } catch (Exception e) {
      throw e;
    }
    return objects;
  }

  public static <T> String serializeJson(List<T> list) {
    return new GsonBuilder().serializeNulls()
        .excludeFieldsWithoutExposeAnnotation()
        .create()
        .toJson(list);
  }

  public static <T> String serializeJson(T object) {
    return new GsonBuilder().serializeNulls()
        .excludeFieldsWithoutExposeAnnotation()
        .create()
        .toJson(object);
  }
}
