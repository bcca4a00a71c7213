package org.cocos2dx.lua;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry the game's scripts call: each function name is handed to its handler.
 */
public class AppInterface {
    public final Activity _activity;
    private final Map<String, IHandler> handlers = new HashMap<String, IHandler>();

    public AppInterface(Activity activity) {
        _activity = activity;
        handlers.put("SendUserInfo", new SendUserInfo());
    }

    /**
     * Calls the handler of fun with its JSON argument; an unknown function answers "".
     */
    public String call(String fun, String arg, String key) throws Exception {
        IHandler handler = handlers.get(fun);
        if (handler == null) {
            return "";
        }
        return handler.handle(this, fun, arg, key);
    }
}
