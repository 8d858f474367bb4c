/* Stand-in for the gzh SDK's YTrackTagCallBack: the answer to a track-tags request. */
package com.gzh.base.yok;

import org.json.JSONObject;

public interface YTrackTagCallBack {
    void success(JSONObject tags);

    void error(String message);
}
