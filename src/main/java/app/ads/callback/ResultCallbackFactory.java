/*
 * Companion methods each wrap an activity, a start time and an ad type in a new reporting
 * callback: createTrackingCallback yields ReportingCallbackTwo and createReportingCallback yields
 * ReportingCallback.
 */
package app.ads.callback;

import android.app.Activity;

import com.gzh.luck.listener.YResultCallBack;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResultCallbackFactory {
   public static final ResultCallbackFactory.Companion companion = new ResultCallbackFactory.Companion((DefaultConstructorMarker)null);

   public static final class Companion {
      public final YResultCallBack createTrackingCallback(Activity context, long luckTime, int luckType) {
         // Argument order differs: the factory takes time before type, while the constructors take
         // type before time.
         return new ReportingCallbackTwo(context, luckType, luckTime);
      }

      public final YResultCallBack createReportingCallback(Activity context, long luckTime, int luckType) {
         return new ReportingCallback(context, luckType, luckTime);
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
