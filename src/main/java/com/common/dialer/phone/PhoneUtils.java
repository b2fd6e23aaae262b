/*
 * Declares a package-private class with no members.
 */
package com.common.dialer.phone;

class PhoneUtils {
}
