package app.ads.stats;

import com.blankj.utilcode.util.LogUtils;
import com.gzh.base.mode.YAdError;
import com.gzh.base.yapi.YApiResult;

import java.util.HashMap;
import java.util.Map;

import app.device.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends each ad load outcome (fill with its latency, or failure with its error) to the ad
 * service's event record, with the screen and placement it happened on.
 */
public final class AdStatsReporter {
    public static final StatsReporterCompanion companion = new StatsReporterCompanion();

    private AdStatsReporter() {
    }

    public static final class StatsReporterCompanion {

        /** A fill of placementId on screen after fillTime ms; networkName may be null. */
        public final void reportFill(String screen, String placementId, int adType, String networkName, long fillTime, String event) {
            Map<String, Object> map = base(event, screen, placementId, adType);
            map.put("network", networkName);
            map.put("fill_time", fillTime);
            send(map);
        }

        /** reportFill with the defaults of the parameters whose bit is set in mask (32: event). */
        public static void reportFill$default(StatsReporterCompanion self, String screen, String placementId, int adType, String networkName, long fillTime, String event, int mask) {
            self.reportFill(screen, placementId, adType, networkName, fillTime, (mask & 32) != 0 ? "fill" : event);
        }

        /** A failed load of placementId on screen. */
        public final void reportFail(String screen, String placementId, int adType, YAdError adError) {
            Map<String, Object> map = base("fail", screen, placementId, adType);
            map.put("error_code", adError == null ? null : adError.getCode());
            map.put("error_msg", adError == null ? null : adError.getMessage());
            send(map);
        }

        private static Map<String, Object> base(String event, String screen, String placementId, int adType) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", event);
            map.put("screen", screen);
            map.put("placement_id", placementId);
            map.put("ad_type", adType);
            return map;
        }

        private static void send(Map<String, Object> map) {
            new ApiClient(7).createService().reportAdEvent(map).enqueue(new Callback<YApiResult<Object>>() {
                @Override
                public void onResponse(Call<YApiResult<Object>> call, Response<YApiResult<Object>> response) {
                }

                @Override
                public void onFailure(Call<YApiResult<Object>> call, Throwable t) {
                    LogUtils.e("ad event not sent: " + t);
                }
            });
        }
    }
}
