/*
 * Wraps a list of scene config entries; the list is null until set, and the setter keeps the list
 * reference it is given.
 */
package com.talleto.wifi.wit.aide.bean;

import java.util.List;

public final class ASceneConfig {

    private List<ASceneConfigVO> adSceneConfigVOList;

    public final List<ASceneConfigVO> getAdSceneConfigVOList() {
        return this.adSceneConfigVOList;
    }

    public final void setAdSceneConfigVOList(List<ASceneConfigVO> adSceneConfigVOList) {
        this.adSceneConfigVOList = adSceneConfigVOList;
    }
}
