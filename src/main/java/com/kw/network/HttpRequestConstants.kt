/*
 * Holds the base address, a log tag and the API paths used by the network layer.
 */
package com.kw.network

object HttpRequestConstants {
    internal const val BASE_URL = "https://www.update-host.example/wp-json/app-update/v1/"
    internal const val TAG = "retrofit"
    const val LAST_VERSION = "latest-version"
    const val DOWN_LOAD = "search-version"
}
