/*
 * Subclasses the Meizu push receiver without overriding anything, so it inherits all of its
 * behavior.
 */
package com.tordetia.anusualremind;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {

}
