/*
 * Declares an empty public class with no fields or methods in the ui package.
 */
package com.smart.smartchart.ui;

public class T1 {
}
