/* Stand-in for the gzh SDK's YOkCallBack: told when the ad plan (attribution) is known. */
package com.gzh.base.yok;

public interface YOkCallBack {
    void finish();
}
