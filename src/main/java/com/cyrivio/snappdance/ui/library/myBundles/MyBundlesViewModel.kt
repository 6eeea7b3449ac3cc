/*
 * Keeps the user's purchased bundles, grouped into packages, for a library screen and filters them
 * by a search query. On construction it registers a Cache observer. Each bundle change is grouped
 * by package name, thumbnails are resolved to local files (missing ones are downloaded through
 * signed URLs), and the packages are sorted by order and posted. filterPackages works on the last
 * grouped list and reports a query that matched nothing through a one-off event. The observer is
 * removed in onCleared.
 */
package com.cyrivio.snappdance.ui.library.myBundles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.model.PackageUiModel
import com.cyrivio.snappdance.data.model.response.SDUserBundle
import com.cyrivio.snappdance.repository.BundleRepository
import com.cyrivio.snappdance.repository.DataMapper
import com.cyrivio.snappdance.utils.SingleLiveEvent

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyBundlesViewModel(
        private val bundleRepository: BundleRepository,
        private val dataMapper: DataMapper,
        private val fileCache: FileCache
) : ViewModel() {

    private val _packagesLiveData = MutableLiveData<List<PackageUiModel>>()
    val packagesLiveData: LiveData<List<PackageUiModel>> = _packagesLiveData
    /**
     * Holds the last grouped and sorted result, which filterPackages reads and which an empty
     * query restores.
     */
    private val packagesList = mutableListOf<PackageUiModel>()
    /**
     * Assigned from init, before onCleared can unregister it.
     */
    private lateinit var cacheObserver: Cache.CacheObserver

    private val _emptyQueryLiveData = SingleLiveEvent<String>()
    val emptyQueryLiveData: LiveData<String> = _emptyQueryLiveData

    init {
        loadUserPurchasedBundles()
    }

    private fun loadUserPurchasedBundles() {
        // Rebuilds the whole package list on every change to the user's bundles, not just on the
        // first load, until the view model is cleared.
        cacheObserver = object : Cache.CacheObserver {
            override fun userBundlesChanged(userBundles: Set<SDUserBundle>) {
                viewModelScope.launch {
                    // Group the purchased bundles under their package, keyed by package name
                    val packageMap = hashMapOf<String, PackageUiModel>()
                    for (bundle in userBundles) {

                        val packageUiModel = dataMapper.map(bundle.bundle.sdPackage)

                        // The first bundle seen for a package decides that package's model, and
                        // later bundles of the same package only append to it: bundles A and B in
                        // package "P" give one entry whose bundles end with A and then B.
                        if (!packageMap.containsKey(packageUiModel.name)) {
                            packageMap[packageUiModel.name] = packageUiModel
                        }

                        // A new list is built on each pass because bundles is reassigned rather
                        // than mutated in place.
                        packageMap[packageUiModel.name]!!.bundles = packageMap[packageUiModel.name]!!.bundles
                                .toMutableList()
                                .also { it.add(dataMapper.map(bundle.bundle)) }
                    }
                    // Runs before posting, so the posted bundles already carry their thumbnail
                    // files.
                    cacheBundleImages(packageMap.values)
                    packagesList.clear()
                    packagesList.addAll(packageMap.values.sortedBy { it.order })
                    _packagesLiveData.postValue(packagesList)
                }
            }
        }
        Cache.registerChangeObserver(cacheObserver)
    }

    override fun onCleared() {
        Cache.unregisterChangeObserver(cacheObserver)
        super.onCleared()
    }


    // Downloads missing thumbnails in parallel and waits until all of them are saved
    private suspend fun cacheBundleImages(packages: Collection<PackageUiModel>) {
        val requests = arrayListOf<Job>()
        for (sdPackage in packages) {
            for (bundle in sdPackage.bundles) {
                if (!fileCache.isImageCached(bundle.thumbnailImage)) {
                    requests.add(
                            viewModelScope.launch {
                                val cloudFrontUrl = bundleRepository.getCloudFrontSignedURL(bundle.thumbnailImage)
                                val file = fileCache.saveImage(cloudFrontUrl, bundle.thumbnailImage)
                                bundle.thumbnailImageFile = file
                            })
                } else {
                    bundle.thumbnailImageFile = fileCache.getCachedImage(bundle.thumbnailImage)
                }
            }
        }
        // Suspends the observer's coroutine until every download has finished.
        requests.forEach { it.join() }
    }


    fun filterPackages(query: String) {
        if (query.isEmpty()) {
            _packagesLiveData.value = packagesList
        } else {
            val packagesFiltered = packagesList
                    .map { PackageUiModel(it) }.map {
                        it.bundles = it.bundles.filter {
                            it.matchesFilterText(query)
                        }
                        it
                    }.filter {
                        it.bundles.isNotEmpty()
                    }
            _packagesLiveData.value = packagesFiltered
            // Besides posting the empty list, this emits the query once so the screen can report
            // that nothing matched.
            if (packagesFiltered.isEmpty()) {
                _emptyQueryLiveData.value = query
            }
        }
    }
}
