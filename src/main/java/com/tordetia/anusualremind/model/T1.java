/*
 * Empty class with no fields or methods.
 */
package com.tordetia.anusualremind.model;

public class T1 {
}
