package com.dratedex.middleware;

import java.io.Serializable;

/**
 * Extends Serializable, so an implementation can be written out only if all the fields it holds
 * are serializable too.
 */
public interface Response<D> extends Serializable {
	/**
	 * 请求成功回调的方法
	 * @param data 数据对象，直接可以"强转"
	 */
    public void onSuccess(D data);
    /**
     * 请求失败回调的方法
     * @param msg 失败后返回的信息
     */
    public void onFailure(String msg);
}
