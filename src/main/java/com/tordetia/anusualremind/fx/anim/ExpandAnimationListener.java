/*
 * Declares an empty class with no members or behavior.
 */
package com.tordetia.anusualremind.fx.anim;

public class ExpandAnimationListener{}
