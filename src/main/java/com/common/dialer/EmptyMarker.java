/*
 * Declares a class with no fields or methods.
 */
package com.common.dialer;

class EmptyMarker
{
}
