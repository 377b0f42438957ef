/*
 * Declares a class with no fields, constructors or methods.
 */
package com.tordetia.anusualremind.app;

public class AdPosition {
}
