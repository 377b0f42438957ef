/*
 * Empty public class with no fields or methods.
 */
package com.tordetia.anusualremind.widget;

public class T1 {
}
