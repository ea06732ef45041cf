/*
 * Declares the Retrofit HTTP interface for the task center: paged listing of task groups and
 * reward orders, claiming a task, and claiming a reward. Each path constant is used both as the
 * request path and as the value of an X-Api-Endpoint header, so for claimTask the header carries
 * the template with {id} unexpanded. List calls return a parsed Page body. Claim calls return
 * Response<Unit>, so callers read the status themselves instead of getting a body.
 */
package com.raldeno.appservice.taskcenter

import com.raldeno.appservice.models.Page
import com.raldeno.appservice.taskcenter.models.RewardEntry
import com.raldeno.appservice.taskcenter.models.TaskCenterRequest
import com.raldeno.appservice.taskcenter.models.TaskGroup
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal const val TASK_GROUPS_PATH = "v1/my/task-groups"

internal const val CLAIM_TASK_PATH = "v1/my/tasks/{id}"

internal const val REWARD_ORDER_PATH = "v1/my/reward-orders"

internal interface TaskCenterService {

    /**
     * Query parameters left null are left out of the URL. Page size defaults to 10 and the page
     * number to Page.DEFAULT_NUMBER.
     */
    @GET(TASK_GROUPS_PATH)
    @Headers("X-Api-Endpoint: $TASK_GROUPS_PATH")
    suspend fun getTaskGroup(
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("page-size") pageSize: Int = 10,
        @Query("categoryId") categoryId: String? = null,
        @Query("channel") channel: String? = null,
        @Query("status") status: String? = null,
    ): Page<TaskGroup>

    /**
     * The id is placed into the {id} path segment, and the claim form goes in the PATCH body.
     */
    @PATCH(CLAIM_TASK_PATH)
    @Headers("X-Api-Endpoint: $CLAIM_TASK_PATH")
    suspend fun claimTask(
        @Path("id") id: String,
        @Body form: TaskCenterRequest.ClaimTaskForm
    ): Response<Unit>

    /**
     * Uses the same path as claimReward; only the HTTP method, GET versus POST, tells the two
     * calls apart.
     */
    @GET(REWARD_ORDER_PATH)
    @Headers("X-Api-Endpoint: $REWARD_ORDER_PATH")
    suspend fun getRewardOrders(
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("page-size") pageSize: Int = 10,
        @Query("task-channel") taskChannel: String? = null
    ): Page<RewardEntry>

    @POST(REWARD_ORDER_PATH)
    @Headers("X-Api-Endpoint: $REWARD_ORDER_PATH")
    suspend fun claimReward(
        @Body form: TaskCenterRequest.ClaimRewardForm,
    ): Response<Unit>
}
