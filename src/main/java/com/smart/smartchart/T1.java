/*
 * Declares an empty public class with no fields or methods.
 */
package com.smart.smartchart;

public class T1 {
}
