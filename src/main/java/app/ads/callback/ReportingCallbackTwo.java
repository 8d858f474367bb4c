/*
 * Same reporting as ReportingCallback, step for step. A success sends AdStatsReporter a fill with
 * the absolute milliseconds between now and adFillTime, and a failure sends the YAdError as
 * received. Each report is tagged with the activity's simple class name or null, and
 * ResultCallbackFactory returns this class from createTrackingCallback.
 */
package app.ads.callback;

import android.app.Activity;

import com.gzh.base.mode.YAdError;
import com.gzh.luck.listener.YResultCallBack;

import app.ads.stats.AdStatsReporter;
import java.util.Objects;

public final class ReportingCallbackTwo extends YResultCallBack {
   public final Activity context;
   public final long adFillTime;
   public final int adType;

   @Override
   public void onAdLoadSuccess(String placementId) {
      // Taken first, so the measured time excludes the name lookup and reporting that follow.
      long end = System.currentTimeMillis();

      String simpleName;

      if (context != null) {
         simpleName = context.getClass().getSimpleName();
      } else {
         simpleName = null;
      }
      Objects.requireNonNull(placementId);
      AdStatsReporter.StatsReporterCompanion.reportFill$default(AdStatsReporter.companion, simpleName, placementId, this.adType, null, Math.abs(end - this.adFillTime), null, 32);
   }

   @Override
   public void onAdLoadFail(String placementId, YAdError adError) {

      String simpleName;

      if (context != null) {
         simpleName = context.getClass().getSimpleName();
      } else {
         simpleName = null;
      }
      // A null placementId throws here, so neither a fill nor a failure is reported for it.
      Objects.requireNonNull(placementId);
      AdStatsReporter.companion.reportFail(simpleName, placementId, this.adType, adError);
   }

   public ReportingCallbackTwo(Activity context, int adType, long adFillTime) {
      this.context = context;
      this.adType = adType;
      this.adFillTime = adFillTime;
   }
}
