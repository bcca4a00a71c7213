/*
 * Builds plugin objects by reflection from the class names listed in the assets file
 * plugin_config.xml. init must run first: it checks that the file sits in the assets root, then
 * parses it into a map from integer key to class name. Before init every lookup finds nothing and
 * returns null. initApplication creates the class under key 0 with its no-argument constructor.
 * initPlugin creates the class under a given key through a constructor that takes one Activity.
 * Reflection failures are logged and turned into null.
 */
package com.dratedex.middleware;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ComponentFactory {
	// 存储插件名字 key类型 value名字
	private Map<Integer, String> plugins;
	// 指定的配置文件的名字
	private final String pluginName = "plugin_config.xml";
	/**
	 * 工厂类单例模式
	 */
	private ComponentFactory() {
		// Filled only by getPluginsinfo; each key comes from the second attribute of a plugin tag,
		// and each value from the first.
		plugins = new HashMap<Integer, String>();
	}

	/**
	 * Created lazily on the first getInstance call and then shared by every caller.
	 */
	private static ComponentFactory instance;

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param cl
	 */
	public void init(Context cl) {
		// A missing config leaves the map empty, so all later lookups return null.
		if (!isExitFile(pluginName, cl)) {
			// 如果指定的配置文件不存在，那么反射是不会执行的
			Log.d("com_init", "指定的配置文件不存在");
			return;
		}
		// Calling init again re-reads the file, but because existing keys are kept, it only adds
		// keys not yet seen.
		getPluginsinfo(cl);
	}

	/**
	 * 返回Application的适配类，调用的地方需要自己强转
	 * 
	 * @return
	 */
	public Object initApplication() {
		// 根据key去拿到类名
		String locName = plugins.get(0);
		// A missing key gives null from the map, so this returns null both when key 0 is absent
		// and when it maps to an empty name.
		if("".equals(locName)||locName==null){
			YWLog.d("Com_initApplication", "name为空，未配置插件路劲");
			return null;
		}
		Class<?> locClass = null;
		try {
			locClass = Class.forName(locName);
			if(locClass==null){
				return null;
			}
			// The class needs an accessible no-argument constructor; otherwise the exceptions
			// below are logged and null is returned.
			return locClass.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.e("Com_initApplication", "Application ClassNotFoundException");
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e("Com_initApplication", "Application InstantiationException");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("Com_initApplication", "Application IllegalAccessException");
		}
		return null;
	}

	/**
	 * 返回出插件
	 * 
	 * @return Object
	 */
	public Object initPlugin(int key) {
		// 根据key去拿到类名
		String locName = plugins.get(key);
		if("".equals(locName)||locName==null){
			YWLog.d("Com_initPlugin", "name为空，未配置插件路劲");
			return null;
		}
		Class<?> locClass = null;
		try {
			locClass = Class.forName(locName);
			if(locClass==null){
				return null;
			}
			System.out.println("locClass不为空");
			// The class must declare a constructor taking exactly one Activity; a class without
			// one ends in NoSuchMethodException and a null result.
			return locClass.getDeclaredConstructor(Activity.class).newInstance(
					YW.getInstance().getContext());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.e("Com_initPlugin", "Plugin ClassNotFoundException");
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e("Com_initPlugin", "Plugin InstantiationException");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("Com_initPlugin", "Plugin IllegalAccessException");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("Com_initPlugin", "Plugin IllegalArgumentException");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Log.e("Com_initPlugin", "Plugin InvocationTargetException");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.e("Com_initPlugin", "Plugin NoSuchMethodException");
		}
		return null;
	}

	/**
	 * 从配置文件中获得插件路径
	 * 
	 * @param cl
	 */
	public void getPluginsinfo(Context cl) {
		InputStream is = null;
		try {
			is = cl.getAssets().open(pluginName);
			if (is == null) {
				// 插件配置文件不存在
				YWLog.d("Com_getPluginsinfo", "路劲配置文件不存在");
				return;
			}
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "GBK"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					String name = parser.getName();
					// 如果找到匹配标签，那么就可以转存
					if ("plugin".equals(name)) {
						// Attributes are read by position, not by name: for example, <plugin
						// name="a.B" key="3"/> stores 3 mapped to a.B.
						String pluName = parser.getAttributeValue(0);
						// A key that is not an integer throws NumberFormatException, which no
						// catch here handles, so parsing stops at that tag.
						int pluKay = Integer.parseInt(parser
								.getAttributeValue(1));
						// With duplicate keys, the first tag in the file wins.
						if (!plugins.containsKey(pluKay)) {
							plugins.put(pluKay, pluName);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Com_getPluginsinfo", "IOException");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.e("Com_getPluginsinfo", "XmlPullParserException");
		}finally{
			// Closes the stream on every path, including after parse errors.
			if(is!=null){
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
				}
				}
	}

	/**
	 * 判断指定的文件是否存在
	 * 
	 * @param path
	 * @param cl
	 * @return
	 */
	private boolean isExitFile(String path, Context cl) {
		try {
			// Only the top level of the assets folder is listed, and the name must match exactly,
			// so a config in a subfolder counts as absent.
			for (String asset : cl.getAssets().list("")) {
				if (path.equals(asset)) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Com_isExitFile", "IOException");
		}
		// An unreadable asset listing is treated as the file being absent.
		return false;
	}

}
