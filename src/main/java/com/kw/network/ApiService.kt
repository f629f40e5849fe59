/*
 * Declares the single GET call, where the caller passes the relative path and the domain header
 * supplies the base address that DomainSwitchInterceptor applies.
 */
package com.kw.network

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface ApiService {
    @Headers("domain:https://www.update-host.example/wp-json/app-update/v1/")
    @GET
    fun getData(@Url api: String): Observable<String>
}
