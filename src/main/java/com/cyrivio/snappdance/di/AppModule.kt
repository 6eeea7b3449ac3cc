/*
 * Defines a Koin module that supplies a nullable TelephonyManager, one Retrofit instance and one
 * Api built from that instance.
 */
package com.cyrivio.snappdance.di

import android.content.Context
import android.telephony.TelephonyManager
import com.cyrivio.snappdance.repository.Api
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit

val appModule =
    module {
        // as? yields null instead of throwing when the service is unavailable or of another type.
        single { androidContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager }
        single { provideRetrofit() }
        // get() resolves the Retrofit single declared above.
        single { provideApi(get()) }
    }

fun provideRetrofit(): Retrofit =
    Retrofit.Builder()
        .baseUrl("https://example.com")
        .client(OkHttpClient())
        .build()

fun provideApi(retrofit: Retrofit): Api = retrofit.create(Api::class.java)
