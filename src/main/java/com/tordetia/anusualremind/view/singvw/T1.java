/*
 * Declares an empty public class with no fields or methods.
 */
package com.tordetia.anusualremind.view.singvw;

public class T1 {
}
