/* Stand-in for the gzh SDK's XResult: receives the device's advertising id (OAID). */
package com.gzh.base.ext;

public interface XResult {
    void result(String oaid);
}
