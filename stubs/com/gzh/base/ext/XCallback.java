/* Stand-in for the gzh SDK's XCallback: the outcome of the device registration. */
package com.gzh.base.ext;

import org.json.JSONObject;

public interface XCallback {
    void successful(JSONObject result);

    void error(String message);
}
