/*
 * An eagerly created singleton with no fields or methods beyond getInstance.
 */
package com.bramelio.plugin.manager.session;

/**
 * 会话管理单例
 */
public final class SessionManager {

	private static final SessionManager INSTANCE = new SessionManager();

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return INSTANCE;
	}
}
