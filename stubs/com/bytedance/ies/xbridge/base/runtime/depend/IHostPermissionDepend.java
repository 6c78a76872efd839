// Stand-in for XBridge (com.bytedance.ies.xbridge): the capability through which the host app
// supplies the host's permission requests to the bridge methods. Only the type is used so far.
package com.bytedance.ies.xbridge.base.runtime.depend;

public interface IHostPermissionDepend {
}
