/*
 * Class with no fields or methods.
 */
package com.common.dialer.ui.widget;

class EmptyWidgetHolder {
}
