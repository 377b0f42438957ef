/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.tordetia.anusualremind.fx.signday;

public class T1 {
}
