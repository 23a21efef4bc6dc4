/*
 * Describes the ads endpoint for Retrofit: a GET to /api/ads with the region as a query parameter,
 * answered with an array of rates.
 */
package ru.almeto.concurrentadmodule.manager

import androidx.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
internal interface AdsManagerApi {
    @GET("/api/ads")
    fun getRates(@Query("region") region: String) : Call<Array<AdRate>>
}
