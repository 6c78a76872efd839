// Stand-in for the AppLog analytics SDK (com.bytedance.applog): the level of common parameters a
// caller asks AppLog to put into a request.
package com.bytedance.applog;

public enum Level {
    L1
}
