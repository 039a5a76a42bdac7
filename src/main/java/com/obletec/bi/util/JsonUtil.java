/*
 * Builds a flat JSON object string from a map, quoting every key and value as text; a null or
 * empty map gives null.
 */
package com.obletec.bi.util;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtil
{
    public static String toJson(Map map)
    {
        String json = null;
        
        if (map != null && !map.isEmpty())
        {
            json = "{";
            
            for (Object key : map.keySet())
            {
                // 键和值均转义后再拼接
                json += JSONObject.quote(String.valueOf(key)) + ":"
                        + JSONObject.quote(String.valueOf(map.get(key))) + ",";
            }
            
            // Drops the trailing comma, so {a=1} becomes {"a":"1"}.
            json = json.substring(0, json.length() - 1);
            json += "}";
        }
        
        return json;
    }
}
