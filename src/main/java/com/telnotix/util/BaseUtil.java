/*
 * Declares an empty abstract type with no members of its own.
 */
package com.telnotix.util;

public abstract class BaseUtil {
}
