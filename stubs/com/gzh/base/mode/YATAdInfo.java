/* Stand-in for the gzh SDK's YATAdInfo: details of a shown ad (none are shown by the stand-in). */
package com.gzh.base.mode;

public final class YATAdInfo {
}
