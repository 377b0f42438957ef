/*
 * Read-only view of an entry's display name and group index.
 */
package com.tordetia.anusualremind.list;

public interface IGroupNameBean {

    String getName();

    int getGroup_idx();
}
