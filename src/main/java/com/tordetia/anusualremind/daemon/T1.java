/*
 * Declares an empty class T1 with no fields or methods.
 */
package com.tordetia.anusualremind.daemon;

public class T1 {
}
