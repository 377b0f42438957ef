// Stand-in for the Umeng push SDK (not served by the registry): holds the result type of a tag call.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
    }
}
