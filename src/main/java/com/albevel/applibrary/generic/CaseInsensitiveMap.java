/*
 * Stores string pairs under lowercased keys, so put and get with a String key match whatever the
 * letter case; a null key throws on toLowerCase.
 */
package com.albevel.applibrary.generic;

import java.util.HashMap;

public class CaseInsensitiveMap extends HashMap<String,String> {

    @Override
    public String put(String key, String value) {
        return super.put(key.toLowerCase(), value);
    }

    public String get(String key) {
        return super.get(key.toLowerCase());
    }

}
