/*
 * Static string helpers: null-tolerant checks, Java serialization to and from Base64 text, and
 * building and parsing '&'-separated key=value form strings with optional URL coding.
 * parseFormString scans character by character, switching between key and value mode on '=' and
 * '&'. It hands each finished pair to putKeyValueToMap and gives null for any pair with an empty
 * key.
 */
package com.bramelio.plugin.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {
    private StringUtils() {
        // Throwing here also blocks creating an instance through reflection.
        throw new AssertionError();
    }

    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isEquals(String string, String string2) {
        // Two nulls count as equal; a null and a non-null do not.
        return string == string2 || (string != null ? string.equals(string2) : string2 == null);
    }

    public static int length(CharSequence charSequence) {
        return charSequence == null ? 0 : charSequence.length();
    }

    public static String nullStrToEmpty(Object object) {
        return object == null ? "" : (object instanceof String ? (String) object : object.toString());
    }

    public static String ObjectToString(Object object) {
        String string = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // The text is later decoded by StringToObject with android.util.Base64 DEFAULT, so
            // both sides must use compatible Base64.
            string = NativeUtils.base64Encoder(bos.toByteArray());
        } catch (IOException e) {
            // serialization failed, null is returned
        }
        return string;
    }

    public static Object StringToObject(String string) {
        ObjectInputStream objectInputStream = null;
        Object obj = null;
        try {
            // Malformed Base64, a corrupt stream or an unknown class all give null rather than an
            // exception.
            byte[] mi = Base64.decode(string.getBytes(), Base64.DEFAULT);

            ByteArrayInputStream in = new ByteArrayInputStream(mi);
            objectInputStream = new ObjectInputStream(in);
            obj = objectInputStream.readObject();
            return obj;
        } catch (StreamCorruptedException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        }

    }

    /**
     * With orderFlag, keys are sorted, so {b=2, a=1} gives "a=1&b=2". With encodeFlag, each value
     * goes through UrlUtils.urlEncode, while keys are written as they are.
     */
    public static String createFormString(Map map, boolean orderFlag, boolean encodeFlag) {
        StringBuilder sb = new StringBuilder();
        ArrayList list = new ArrayList(map.keySet());
        if (orderFlag) {
            Collections.sort(list);
        }

        for (int i = 0; i < list.size(); i++) {
            String key = (String) list.get(i);
            String value = (String) map.get(key);
            if (encodeFlag) {
                value = UrlUtils.urlEncode(value);
            }

            if (i == list.size() - 1) {
                sb.append(key).append("=").append(value);
            } else {
                sb.append(key).append("=").append(value).append("&");
            }
        }

        return sb.toString();
    }

    /**
     * Stores one finished pair and returns false only for an empty key. If no '=' was seen, the
     * collected text is a key with value "": "flag" gives flag="". Otherwise the collected text is
     * the value, URL-decoded when encodeFlag is set.
     */
    private static boolean putKeyValueToMap(StringBuilder sb, boolean isKey, String key, Map map, boolean encodeFlag) {
        String value;
        if (isKey) {
            key = sb.toString();
            if (key.length() == 0) {
                return false;
            }

            map.put(key, "");
        } else {
            if (key.length() == 0) {
                return false;
            }

            value = sb.toString();
            if (encodeFlag) {
                value = UrlUtils.urlDecode(value);
            }

            // A repeated key overwrites the earlier value, so "a=1&a=2" keeps a="2".
            map.put(key, value);
        }

        return true;
    }

    /**
     * For example, "a=1&b=&c" gives {a=1, b="", c=""}, and "a=x=y" keeps a="x=y" because '='
     * inside a value is literal. "", "=1", "a=1&&b=2" and a trailing '&' all give null, since each
     * ends a pair with an empty key.
     */
    public static HashMap parseFormString(String formString, boolean encodeFlag) {
        HashMap hashMap = new HashMap();
        int length = formString.length();
        StringBuilder sb = new StringBuilder();
        String key = null;
        boolean isKey = true;

        for (int i = 0; i < length; i++) {
            char currentChar = formString.charAt(i);
            if (currentChar == '&') {
                if (!putKeyValueToMap(sb, isKey, key, hashMap, encodeFlag)) {
                    return null;
                }
                isKey = true;
                sb.setLength(0);
            } else {
                if (isKey) {
                    if (currentChar == '=') {
                        key = sb.toString();
                        sb.setLength(0);
                        isKey = false;
                    } else {
                        sb.append(currentChar);
                    }
                } else {
                    sb.append(currentChar);
                }
            }
        }

        // Flushes the last pair, which has no '&' after it.
        if (!putKeyValueToMap(sb, isKey, key, hashMap, encodeFlag)) {
            return null;
        }

        return hashMap;
    }
}
