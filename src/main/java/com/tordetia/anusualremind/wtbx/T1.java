/*
 * Declares an empty class with no fields or methods.
 */
package com.tordetia.anusualremind.wtbx;

public class T1 {
}
