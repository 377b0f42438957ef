/*
 * Declares an interface with no methods or constants.
 */
package com.tordetia.anusualremind.app;

public interface AAAT1 {
}
