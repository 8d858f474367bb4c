/*
 * Sends the track-tags request with the map held in the ref, through the client built by
 * ApiClient(7).
 */
package app.device.register

import app.device.register.api.ApiClient
import com.gzh.base.yapi.YApiResult
import kotlin.jvm.internal.Ref

internal suspend fun TrackTagsRequestCoroutine(map: Ref.ObjectRef<Map<String, Any>>): YApiResult<Any> {
    return ApiClient(7).create().getTrackTags(map.element)
}
