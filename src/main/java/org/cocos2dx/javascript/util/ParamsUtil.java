/*
 * Turns Java values into JavaScript object-literal text: strings become escaped single-quoted
 * literals, Maps become {'key':value}, ArrayLists become [a,b], nesting through parseObjectStr
 * recursively, and anything else is written in its string form. parseCallParams wraps a result
 * code, callback reference and result into one map and renders it this way.
 */
package org.cocos2dx.javascript.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @ClassName: ParamsUtil
 * @Description: 参数解析工具类
 */
public class ParamsUtil {
    private static final String TAG = "ParamsUtils";

    /**
     * Only ArrayList counts as an array; other List types, numbers, booleans and null fall to
     * string concatenation, so Integer 7 gives 7, Boolean true gives true and null gives null.
     */
    public static String parseObjectStr(Object obj){
        String resStr = "";
        if(obj instanceof String){
            resStr = "'"+escapeQuoted((String) obj)+"'";
        }else if(obj instanceof Map){
            resStr = parseMapStr((Map<String, Object>) obj);
        }else if(obj instanceof ArrayList){
            resStr = parseArrayStr((ArrayList<Object>) obj);
        }else {
            resStr = obj +"";
        }
        return resStr;
    }

    /**
     * A null list returns null rather than text, and an empty list gives []. Example: the elements
     * "a" and 2 yield ['a',2], with the closing bracket added after the last element.
     */
    public static String parseArrayStr(ArrayList<Object> params) {
        String arrStr = null;
        if (null != params) {
            arrStr = "[";
            if (params.size() > 0) {
                for (int i = 0; i < params.size(); i++){
                    Object res = params.get(i);
                    arrStr += parseObjectStr(res);
                    if (i < params.size() - 1) {
                        arrStr += ",";
                    } else {
                        arrStr += "]";
                    }
                }
            } else {
                arrStr += "]";
            }
            Log.d(TAG, "arrStr:" + arrStr);
        }
        return arrStr;
    }

    /**
     * Same contract as parseArrayStr: null returns null and an empty map gives {}. Keys go through
     * String.valueOf, so a null key becomes 'null'; entry order follows the map's iterator, which
     * for HashMap is unspecified.
     */
    private static String parseMapStr(Map<String, Object> params) {
        String mapStr = null;
        if (null != params) {
            Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
            mapStr = "{";
            // 空map也要闭合
            if (!it.hasNext()) {
                mapStr += "}";
            }
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                Object res = entry.getValue();
                mapStr += "'" + escapeQuoted(String.valueOf(key)) + "':";
                mapStr += parseObjectStr(res);
                if (it.hasNext()) {
                    mapStr += ",";
                } else {
                    mapStr += "}";
                }
            }
            Log.d(TAG, "mapStr:" + mapStr);
        }
        return mapStr;
    }

    /**
     * Escapes for a single-quoted JavaScript string: it's becomes it\'s and a newline becomes \n.
     * U+2028 and U+2029 are escaped because older JavaScript treats them as line terminators
     * inside string literals.
     */
    private static String escapeQuoted(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == (char) 0x2028) {
                sb.append("\\u2028");
            } else if (c == (char) 0x2029) {
                sb.append("\\u2029");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Example: code 1, reference 7, res "ok" give {'code':1,'reference':7,'res':'ok'}, keys in
     * HashMap order; a null res gives 'res':null.
     */
    public static String parseCallParams(int code, int reference, String res){
        Map<String, Object> callParams = new HashMap();
        callParams.put("code",code);
        callParams.put("reference",reference);
        callParams.put("res",res);
        return parseMapStr(callParams);
    }
    public static String parseCallParams(int code, int reference, ArrayList<Object> res){
        Map<String, Object> callParams = new HashMap();
        callParams.put("code",code);
        callParams.put("reference",reference);
        callParams.put("res",res);
        return parseMapStr(callParams);
    }

    public static String parseCallParams(int code, int reference, Map<String, Object> res){
        Map<String, Object> callParams = new HashMap();
        callParams.put("code",code);
        callParams.put("reference",reference);
        callParams.put("res",res);
        return parseMapStr(callParams);
    }

}
