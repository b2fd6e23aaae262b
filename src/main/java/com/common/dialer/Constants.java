/*
 * Holds no members, and being final it cannot be subclassed.
 */
package com.common.dialer;

public final class Constants {
}
