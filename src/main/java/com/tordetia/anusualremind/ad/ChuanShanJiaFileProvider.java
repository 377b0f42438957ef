/*
 * Subclasses FileProvider without adding members; all URI behavior comes from the parent.
 */
package com.tordetia.anusualremind.ad;

import android.support.v4.content.FileProvider;

public class ChuanShanJiaFileProvider extends FileProvider {
    // 穿山甲SDK使用的FileProvider，用于提供content://类型URI
}
