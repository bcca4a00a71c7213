/*
 * Builds the string to sign from an object's declared fields. Non-empty values become key=value
 * pairs, sorted by field name and joined with '&'. A null or empty field whose name is not in the
 * exempt list aborts with null.
 */
package com.bramelio.plugin.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class SignatureUtils
{
  public static String buildSignString(Object paramObject, ArrayList paramArrayList)
  {
    HashMap map = new HashMap();    
	try {
	  Field[] fields = paramObject.getClass().getDeclaredFields();
	  Field[] fields1 = fields;
	  int i = fields.length;

      for (int j = 0; j < i; j++)
      {
        Field field = fields1[j];
        String name = field.getName();
        // Each declared field is read as a String, so the object must hold only String fields; a
        // private field gives IllegalAccessException and so null.
        String value = (String)field.get(paramObject);
        
        if ((value == null) || (value.equals("")))
        {
          if (!paramArrayList.contains(name)) {
            return null;
          }
        }
        else
        {
          map.put(field.getName(), value);
        }
      }
      return createLinkString(map);
	} catch (IllegalArgumentException e) {
	  return null;
	} catch (IllegalAccessException e) {
	  return null;
	}
  }
  
  private static String createLinkString(HashMap params)
  {
    List keys = new ArrayList(params.keySet());

    // Sorting on field names makes the output independent of declaration and HashMap order: {b=2,
    // a=1} gives "a=1&b=2", and an empty map gives "".
    Collections.sort(keys);

    StringBuilder prestr = new StringBuilder();

    for (int i = 0; i < keys.size(); i++) {
      String key = (String) keys.get(i);
      String value = (String) params.get(key);

      if (i == keys.size() - 1) {
        prestr.append(key).append("=").append(value);
      } else {
        prestr.append(key).append("=").append(value).append("&");
      }
    }

    return prestr.toString();
  }
}
