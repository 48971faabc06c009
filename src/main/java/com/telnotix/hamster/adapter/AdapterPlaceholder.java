/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.telnotix.hamster.adapter;

public class AdapterPlaceholder {
}
