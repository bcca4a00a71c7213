package org.cocos2dx.lua;

/**
 * A script function that AppInterface hands a call to.
 */
interface IHandler {
    String handle(AppInterface app, String fun, String arg, String key) throws Exception;
}
