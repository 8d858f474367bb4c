/* Stand-in for the gzh SDK's LuckTypeId: the kinds of ad slot. */
package com.gzh.base.mode;

public enum LuckTypeId {
    SPLASH
}
