package com.bramelio.plugin.view.template.layout;

/**
 * The templates PayMethodUI builds.
 */
public enum UiTemplateConfig {
    PAY_METHOD_TEMPLATE
}
