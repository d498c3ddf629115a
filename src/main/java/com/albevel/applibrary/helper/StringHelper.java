/*
 * Joins strings from an array or a List into one delimited string, and throws a checked Exception
 * when the input is null or empty instead of returning an empty string.
 */
package com.albevel.applibrary.helper;

import java.util.List;

public class StringHelper {

  /**
   * Joins the strings with the given delimiter.
   */
  public static String join(String delimiter, String [] strings ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if(strings != null && strings.length > 0){
      for (int i = 0; i < strings.length; i++) {
        // The delimiter goes before every element except the first, so ["a","b","c"] with ","
        // gives "a,b,c"; a null element is appended as the text "null".
        if (i != 0) sb.append(delimiter);
        sb.append(strings[i]);
      }
      return sb.toString();
    }else{
      throw new Exception("String list is empty");
    }
  }
  /**
   * Joins the strings with the given delimiter.
   */
  public static String join(String delimiter, List<String> strings) throws Exception {
    StringBuilder sb = new StringBuilder();
    if(strings != null && strings.size() > 0){
      for (int i = 0; i < strings.size(); i++) {
        if (i != 0) sb.append(delimiter);
        // Same loop as the array overload; a single-element list returns that element with no
        // delimiter.
        sb.append(strings.get(i));
      }
      return sb.toString();
    }else{
      throw new Exception("String list is empty");
    }
  }
}
