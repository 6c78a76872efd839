// Stand-in for XBridge (com.bytedance.ies.xbridge): the capability through which the host app
// supplies the host's network requests to the bridge methods.
package com.bytedance.ies.xbridge.base.runtime.depend;

import com.tt.ug.reward.game.HttpMethod;
import com.tt.ug.reward.game.NetworkStream;
import com.tt.ug.reward.game.RequestBuilder;
import com.tt.ug.reward.game.RequestConfig;

public interface IHostNetworkDepend {
    RequestConfig requestForString(HttpMethod method, RequestBuilder request);

    NetworkStream requestForStream(HttpMethod method, RequestBuilder request);
}
