/*
 * Retrofit service that downloads the raw body at any caller-supplied URL.
 */
package com.cyrivio.snappdance.repository

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface Api {

    @GET
    suspend fun loadFile(@Url url: String): ResponseBody?

}
