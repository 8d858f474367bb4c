/* Stand-in for the gzh SDK's YSwitchCallBack: the answer to a switch (feature flags) request. */
package com.gzh.base.yok;

import org.json.JSONObject;

public interface YSwitchCallBack {
    void success(JSONObject switches);

    void error(String message);
}
