/*
 * Downloads a list of bundle assets one at a time inside a WorkManager job and saves each one to a
 * cache folder chosen by its asset type. doWork reads parallel arrays from the input data.
 * downloadNextFile then handles the asset at currentPosition, advances the index and calls itself
 * until every asset is done. For each asset, a signed URL is fetched and the response body is
 * wrapped so that read progress is published through setProgress. Cache-folder choice and progress
 * both depend on the shared currentPosition, so it advances only after an asset is fully handled.
 */
package com.cyrivio.snappdance.service

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.enums.BundleAssetType
import com.cyrivio.snappdance.repository.BundleRepository
import com.cyrivio.snappdance.utils.AudioUtils
import com.cyrivio.snappdance.utils.FileUtils
import com.cyrivio.snappdance.utils.ProgressResponseBody
import com.cyrivio.snappdance.utils.extensions.await

import java.io.FileNotFoundException

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import org.koin.core.KoinComponent
import org.koin.core.inject

class AssetDownloadWorker(
	private val context: Context,
	workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), KoinComponent {

	/**
	 * All three arrays are indexed by the same currentPosition, so categories and asset types need
	 * at least one entry per asset id.
	 */
	private lateinit var assetIdsArray: Array<String>
	private lateinit var categoriesArray: Array<String>
	private lateinit var assetTypesArray: IntArray
	private var currentPosition = 0
	private val bundleRepository: BundleRepository by inject()

	override suspend fun doWork(): Result {
		// If the asset list or the type list is missing, the work ends as a success with nothing
		// downloaded; if categories are missing, the asset ids are used in their place.
		assetIdsArray = inputData.getStringArray("assetsList") ?: return Result.success()
		categoriesArray = inputData.getStringArray("categoriesList") ?: assetIdsArray
		assetTypesArray = inputData.getIntArray("assetTypesList") ?: return Result.success()

		return downloadNextFile()
	}

	private suspend fun downloadNextFile(): Result = coroutineScope {
		// This is the base case of the recursion: with three assets, positions 0, 1 and 2 are
		// downloaded and position 3 returns success.
		if (currentPosition == assetIdsArray.size) {
			return@coroutineScope Result.success()
		}

		val jobs = mutableListOf<Job>()

		val categoryId = categoriesArray[currentPosition]
		val assetId = assetIdsArray[currentPosition]
		// Progress coroutines start undispatched, so the updates are stored in the order they are
		// reported and an asset's last one (100) is what the screen reads.
		launch(start = CoroutineStart.UNDISPATCHED) {
			onDownloadProgressChanged(0, categoryId, assetId)
		}.also {
			jobs.add(it)
		}

		val signedURL = bundleRepository.getCloudFrontSignedURL(assetId)

		val interceptor = Interceptor { chain ->
			val originalResponse = chain.proceed(chain.request())
			originalResponse.newBuilder()
				.body(ProgressResponseBody(originalResponse.body()!!) { progress ->
					launch(start = CoroutineStart.UNDISPATCHED) {
						onDownloadProgressChanged(progress, categoryId, assetId)
					}.also {
						jobs.add(it)
					}
				})
				.build()
		}

		// A new client is built for each asset so that its interceptor captures this asset's
		// category and id.
		val client = OkHttpClient.Builder().addNetworkInterceptor(interceptor).build()
		val request: Request = Request.Builder().url(signedURL).build()

		try {
			client.newCall(request).await().use { response ->
				if (response.isSuccessful && (response.body() != null)) saveMediaFileToCache(
					response.body()!!,
					assetId,
				)
			}
		} catch (e: Exception) {
			// A failed download is skipped and the next asset is processed
		}

		// Every progress job is joined before the index moves on, so no update for this asset is
		// stored after the next asset's updates begin.
		jobs.forEach { it.join() }
		delay(1000)

		currentPosition++
		downloadNextFile()
	}


	@Throws(FileNotFoundException::class)
	private fun saveMediaFileToCache(
		responseBody: ResponseBody,
		assetId: String,
	) {
		// This runs before currentPosition is incremented, so it reads the type of the asset being
		// saved; a TRACK value, for example, selects cachedAudios.
		val assetType = assetTypesArray[currentPosition]
		val cacheFolder = when {
			assetType == BundleAssetType.VIDEO.raw -> "cachedVideos"
			assetType == BundleAssetType.TRACK.raw -> "cachedAudios"
			else -> "cachedDocuments"
		}
		val cachedMediaFile =
			FileUtils.saveResponseToDownloads(context, responseBody, assetId, cacheFolder)
		// The audio duration is recorded for any file that was saved, not only tracks, keyed by
		// the file's absolute path.
		if (cachedMediaFile != null) {
			SharedPrefsStore.updateTrackDuration(
				cachedMediaFile.absolutePath,
				AudioUtils.getAudioDuration(cachedMediaFile.absolutePath)
			)
		}
	}


	private suspend fun onDownloadProgressChanged(
		downloadPercentage: Int,
		categoryId: String,
		assetId: String,
	) {
		setProgress(getUpdateData(downloadPercentage, categoryId, assetId))
	}

	/**
	 * The progress Data carries three keys: downloadPercentage, categoryId and assetId.
	 */
	private fun getUpdateData(
		downloadPercentage: Int,
		categoryId: String,
		assetId: String,
	): Data = workDataOf("downloadPercentage" to downloadPercentage, "categoryId" to categoryId, "assetId" to assetId)

}
