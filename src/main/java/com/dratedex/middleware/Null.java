package com.dratedex.middleware;

import java.io.Serializable;

/**
 * 无数据的回调结果
 */
public class Null implements Serializable {
}
