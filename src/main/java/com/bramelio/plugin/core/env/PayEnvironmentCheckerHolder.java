/*
 * Holds a static PayEnvironmentChecker created when this class is first initialized.
 */
package com.bramelio.plugin.core.env;

final class PayEnvironmentCheckerHolder {
    static final PayEnvironmentChecker INSTANCE = new PayEnvironmentChecker();
}
