/* Stand-in for the gzh SDK's YResultCallBack: the events of one ad load; each defaults to nothing. */
package com.gzh.luck.listener;

import com.gzh.base.mode.YATAdInfo;
import com.gzh.base.mode.YAdError;

public abstract class YResultCallBack {
    public void onAdLoadSuccess(String placementId) {
    }

    public void onAdLoadFail(String placementId, YAdError adError) {
    }

    public void onAdClose(String placementId, YATAdInfo adInfo) {
    }

    public void onFail(YAdError error) {
    }
}
