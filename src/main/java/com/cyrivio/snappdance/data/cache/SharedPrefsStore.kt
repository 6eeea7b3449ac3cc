/*
 * Persists user settings, favorites, recent items, local playlists, cached track metadata and a
 * time-limited offer in one private SharedPreferences file, storing collections as Gson JSON
 * strings. init must run before any other member, because the preferences and the single shared
 * editor are lateinit. Each collection getter decodes the stored JSON into a new object, so
 * helpers load a collection, change it and assign it back; the setter then re-encodes it and
 * applies it asynchronously. When a key is absent, reads fall back to an empty collection or a
 * fixed default.
 */
package com.cyrivio.snappdance.data.cache

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyrivio.snappdance.data.model.AudioInfo
import com.cyrivio.snappdance.data.model.AudioTrack
import com.cyrivio.snappdance.data.model.LocalPlaylist
import com.cyrivio.snappdance.data.model.RecentVideo
import com.cyrivio.snappdance.data.model.enums.ProPlayerYearOffer
import java.util.Date
import java.util.UUID

object SharedPrefsStore {
	private const val USER_SETTINGS = "USER_SETTINGS"
	private const val completedOnboardingKey = "completedOnboarding"
	private const val bundleAssetThumbnailKeysKey = "bundleAssetThumbnailKeys"

	private const val favoriteTracksKey = "favoriteTracks"
	private const val userDeletedPlaylists = "userDeletedPlaylists"

	private const val favoriteLocalTracksKey = "favoriteLocalTracks"
	private const val recentTrackIdentifiersKey = "recentTrackIdentifiers"
	private const val tempoRangeKey = "tempoRangeKey"
	private const val viewedTooltipsKey = "viewedTooltips"
	private const val allowsCellularAccessKey = "allowsCellularAccess"
	private const val recentVideosKey = "recentVideos"
	private const val localPlaylistsKey = "localPlaylists"
	private const val bundleAssetDownloadRequestId = "bundleAssetDownloadRequestId"

	private const val playerYearOfferKey = "playerYearOffer"
	private const val playerYearOfferStartDateKey = "playerYearOfferStartDate"
	private const val trackInfosKey = "trackInfos"

	private const val deeplinkUrlKey = "deeplinkUrlKey"

	/**
	 * Every write goes through this one editor, created once in init, followed by apply.
	 */
	private lateinit var sharedPreferences: SharedPreferences
	private val gson = Gson()
	private lateinit var editor: SharedPreferences.Editor


	/**
	 * Accessing any property before this call throws UninitializedPropertyAccessException, since
	 * both lateinit fields are assigned only here.
	 */
	fun init(context: Context) {
		this.sharedPreferences = context.getSharedPreferences(USER_SETTINGS, Context.MODE_PRIVATE)
		this.editor = sharedPreferences.edit()
	}


	var completedOnboarding: Boolean
		get() = sharedPreferences.getBoolean(completedOnboardingKey, false)
		set(value) {
			editor.putBoolean(completedOnboardingKey, value)
			editor.apply()
		}

	/**
	 * When the key is absent, the "" default makes Gson return null, so the getter yields an empty
	 * map.
	 */
	private var bundleAssetThumbnailKeys: Map<String, String>
		get() {
			return gson.fromJson(
				sharedPreferences.getString(bundleAssetThumbnailKeysKey, ""),
				object : TypeToken<Map<String, String>>() {}.type
			) ?: mapOf()
		}
		set(value) {
			val json = gson.toJson(value)
			editor.putString(bundleAssetThumbnailKeysKey, json)

			editor.apply()
		}

	var favoriteTracks: Set<String>
		get() {
			return gson.fromJson(
				sharedPreferences.getString(favoriteTracksKey, ""),
				object : TypeToken<Set<String>>() {}.type
			)
				?: setOf()
		}
		set(value) {
			val json = gson.toJson(value)
			editor.putString(favoriteTracksKey, json)
			editor.apply()
		}

	var deletedPlaylists: Set<String>
		get() {
			return gson.fromJson(
				sharedPreferences.getString(userDeletedPlaylists, ""),
				object : TypeToken<Set<String>>() {}.type
			)
				?: setOf()
		}
		set(value) {
			val json = gson.toJson(value)
			editor.putString(userDeletedPlaylists, json)
			editor.apply()
		}

	/**
	 * A value of -1 means no offer is stored; setPlayerYearOffer keeps this in step with the start
	 * date.
	 */
	var playerYearOffer: Int
		get() {
			return sharedPreferences.getInt(playerYearOfferKey, -1)
		}
		set(value) {
			editor.putInt(playerYearOfferKey, value)
			editor.apply()
		}

	/**
	 * Epoch milliseconds from Date().time when the offer was stored, or -1 when there is none.
	 */
	var playerYearOfferStartDate: Long
		get() {
			return sharedPreferences.getLong(playerYearOfferStartDateKey, -1)
		}
		set(value) {
			editor.putLong(playerYearOfferStartDateKey, value)
			editor.apply()
		}

	/**
	 * Assigning null makes putString remove the key, so later reads return null again.
	 */
	var deeplinkUrl: String?
		get() {
			return sharedPreferences.getString(deeplinkUrlKey, null)
		}
		set(value) {
			editor.putString(deeplinkUrlKey, value)
			editor.apply()
		}

	private var favoriteLocalTracks: List<String>
		get() {
			return gson.fromJson(
				sharedPreferences.getString(favoriteLocalTracksKey, ""),
				object : TypeToken<List<String>>() {}.type
			) ?: listOf()
		}
		set(value) {
			val json = gson.toJson(value)
			editor.putString(favoriteLocalTracksKey, json)
			editor.apply()
		}

	/**
	 * Ordered newest first and kept to at most five entries by addRecentTrack.
	 */
	var recentTrackPaths: ArrayDeque<String>
		get() {
			return gson.fromJson(
				sharedPreferences.getString(recentTrackIdentifiersKey, ""),
				object : TypeToken<ArrayDeque<String>>() {}.type
			) ?: ArrayDeque()
		}
		set(value) {
			val json = gson.toJson(value)
			editor.putString(recentTrackIdentifiersKey, json)
			editor.apply()
		}

	var recentVideos: ArrayDeque<RecentVideo>
		get() {
			return gson.fromJson(
				sharedPreferences.getString(recentVideosKey, ""),
				object : TypeToken<ArrayDeque<RecentVideo>>() {}.type
			) ?: ArrayDeque()
		}
		set(value) {
			val json = gson.toJson(value)
			editor.putString(recentVideosKey, json)
			editor.apply()
		}

	/**
	 * Falls back to 25 when nothing has been stored.
	 */
	var tempoRange: Int
		get() {
			return sharedPreferences.getInt(tempoRangeKey, 25)
		}
		set(value) {
			editor.putInt(tempoRangeKey, value)
			editor.apply()
		}

	var viewedTooltips: Boolean
		get() {
			return sharedPreferences.getBoolean(viewedTooltipsKey, false)
		}
		set(value) {
			editor.putBoolean(viewedTooltipsKey, value)
			editor.apply()
		}

	var allowsCellularAccess: Boolean
		get() {
			return sharedPreferences.getBoolean(allowsCellularAccessKey, false)
		}
		set(value) {
			editor.putBoolean(allowsCellularAccessKey, value)
			editor.apply()
		}

	/**
	 * Each read decodes a new map from JSON. The setter is private, so addTrackInfo and
	 * updateTrackDuration encode and write the map themselves.
	 */
	var trackInfos = HashMap<String, AudioInfo>()
		get() {
			return gson.fromJson(
				sharedPreferences.getString(trackInfosKey, ""),
				object : TypeToken<HashMap<String, AudioInfo>>() {}.type
			) ?: HashMap()
		}
		private set

	var localPlaylists: List<LocalPlaylist>
		get() {
			return gson.fromJson(
				sharedPreferences.getString(localPlaylistsKey, ""),
				object : TypeToken<List<LocalPlaylist>>() {}.type
			) ?: listOf()
		}
		set(value) {
			val json = gson.toJson(value)
			editor.putString(localPlaylistsKey, json)
			editor.apply()
		}

	/**
	 * The stored key is the prefix followed by bundleId, so each bundle has its own entry. A null
	 * requestId is stored as the JSON text null, which reads back as null.
	 */
	fun saveBundleAssetDownloadRequestId(bundleId: String, requestId: UUID?) {
		val json = gson.toJson(requestId)
		editor.putString(bundleAssetDownloadRequestId + bundleId, json)
		editor.apply()
	}

	/**
	 * A missing key yields the "" default, which Gson decodes to null.
	 */
	fun getBundleAssetDownloadRequestId(bundleId: String): UUID? {
		val uuidString =
			sharedPreferences.getString(bundleAssetDownloadRequestId + bundleId, "")
				?: return null
		return gson.fromJson(uuidString, UUID::class.java)
	}

	/**
	 * A later call with the same id overwrites the earlier thumbnail key.
	 */
	fun storeBundleAssetThumbnailKey(bundleAssetID: String, thumbnailKey: String) {
		val newValue = bundleAssetThumbnailKeys.toMutableMap()
		newValue[bundleAssetID] = thumbnailKey
		bundleAssetThumbnailKeys = newValue.toMap()
	}

	fun thumbnailKeyFor(bundleAssetID: String): String? {
		return bundleAssetThumbnailKeys[bundleAssetID]
	}

	fun isBundleAssetFavorite(bundleAssetID: String): Boolean {
		return favoriteTracks.contains(bundleAssetID)
	}

	/**
	 * Adding does not check for an existing entry, so a path can be stored more than once; removal
	 * drops every copy.
	 */
	fun setLocalTrack(localTrack: String, favorite: Boolean) {
		val newValue = favoriteLocalTracks.toMutableList()
		if (favorite) {
			newValue.add(localTrack)
		} else
			newValue.removeAll { it == localTrack }
		favoriteLocalTracks = newValue.toList()
	}

	fun isLocalTrackFavorite(localTrack: String): Boolean {
		return favoriteLocalTracks.contains(localTrack)
	}

	/**
	 * The getter returns a fresh deque, so the change is saved only by the assignment at the end.
	 * For example, adding c to [a,b,c,d,e] gives [c,a,b,d,e], and adding f gives [f,a,b,c,d].
	 */
	fun addRecentTrack(trackFilePath: String) {
		val recentTrackPaths = this.recentTrackPaths
		recentTrackPaths.removeAll { it == trackFilePath }
		recentTrackPaths.addFirst(trackFilePath)
		if (recentTrackPaths.size > 5) {
			recentTrackPaths.removeLast()
		}
		this.recentTrackPaths = recentTrackPaths
	}

	/**
	 * An entry is dropped when either its path or its asset key matches, so the new video replaces
	 * any older entry for the same file or asset.
	 */
	fun addRecentVideo(recentVideo: RecentVideo) {
		val recentVideos = this.recentVideos
		recentVideos.removeAll {
			it.videoPath == recentVideo.videoPath ||
					it.videoAssetKey == recentVideo.videoAssetKey
		}
		recentVideos.addFirst(recentVideo)
		if (recentVideos.size > 5) {
			recentVideos.removeLast()
		}
		this.recentVideos = recentVideos
	}

	/**
	 * New playlists are inserted at index 0, so the list stays newest first.
	 */
	fun addLocalPlaylist(name: String) {
		val localPlaylists = this.localPlaylists.toMutableList()
		localPlaylists.add(0, LocalPlaylist(name))
		this.localPlaylists = localPlaylists
	}

	/**
	 * The given tracks are placed before the existing ones, in their given order, and each is
	 * paired with its cached AudioInfo, which may be null. The playlist object is changed inside
	 * the decoded list, and then the whole list is saved. If the id is unknown, nothing is
	 * written.
	 */
	fun addTracksToPlaylist(playlistId: String, tracks: List<String>) {
		val localPlaylists = this.localPlaylists
		val playlist = localPlaylists.firstOrNull { it.id == playlistId }
		if (playlist != null) {
			val playlistTracks = playlist.tracks.toMutableList()
			playlistTracks.addAll(0, tracks.map { AudioTrack(it, getTrackInfo(it)) })
			playlist.tracks = playlistTracks
			this.localPlaylists = localPlaylists
		}
	}

	// Track infos are keyed by the path starting at the cachedAudios folder
	fun getTrackInfo(filePath: String): AudioInfo? {
		val newKey = filePath.replaceBefore("cachedAudios", "")
		return trackInfos[newKey]
	}

	/**
	 * Any earlier info for the same key is replaced, and the whole map is rewritten.
	 */
	fun addTrackInfo(filePath: String, audioInfo: AudioInfo) {
		val newKey = filePath.replaceBefore("cachedAudios", "")
		val trackInfos = this.trackInfos
		trackInfos[newKey] = audioInfo
		val json = gson.toJson(trackInfos)
		editor.putString(trackInfosKey, json)
		editor.apply()
	}

	/**
	 * If no info exists for the key, the safe call skips the update, but the unchanged map is
	 * still written back.
	 */
	fun updateTrackDuration(filePath: String, duration: Int) {
		val newKey = filePath.replaceBefore("cachedAudios", "")
		val trackInfos = this.trackInfos
		trackInfos[newKey]?.duration = duration
		val json = gson.toJson(trackInfos)
		editor.putString(trackInfosKey, json)
		editor.apply()
	}

	/**
	 * Every track whose filepath equals trackPath is removed.
	 */
	fun deleteTrackFromPlaylist(playlistId: String, trackPath: String) {
		val localPlaylists = this.localPlaylists
		val playlist = localPlaylists.firstOrNull { it.id == playlistId }
		if (playlist != null) {
			val playlistTracks = playlist.tracks.toMutableList()
			playlist.tracks = playlistTracks.filter { it.filepath != trackPath }
			this.localPlaylists = localPlaylists
		}
	}

	/**
	 * Replaces the whole track list, so the caller's order is saved as given.
	 */
	fun setPlaylistTracks(playlistId: String, tracks: List<AudioTrack>) {
		val localPlaylists = this.localPlaylists
		val playlist = localPlaylists.firstOrNull { it.id == playlistId }
		if (playlist != null) {
			playlist.tracks = tracks
			this.localPlaylists = localPlaylists
		}
	}

	/**
	 * The list is saved even when the id is not found, which rewrites the same data.
	 */
	fun renamePlaylist(id: String, newName: String) {
		val localPlaylists = this.localPlaylists
		val playlist = localPlaylists.firstOrNull { it.id == id }
		if (playlist != null) {
			playlist.name = newName
		}
		this.localPlaylists = localPlaylists
	}

	fun changePlaylistImage(id: String, imagePath: String) {
		val localPlaylists = this.localPlaylists
		val playlist = localPlaylists.firstOrNull { it.id == id }
		if (playlist != null) {
			playlist.imagePath = imagePath
		}
		this.localPlaylists = localPlaylists
	}

	/**
	 * Every playlist with this id is removed.
	 */
	fun deletePlaylist(id: String) {
		val localPlaylists = this.localPlaylists.toMutableList()
		localPlaylists.removeAll { it.id == id }
		this.localPlaylists = localPlaylists
	}

	fun getPlaylist(id: String): LocalPlaylist? {
		return localPlaylists.firstOrNull { it.id == id }
	}

	/**
	 * The set holds each path at most once, so adding an existing favorite changes nothing.
	 */
	fun toggleFavoriteTrack(filePath: String, favorite: Boolean) {
		val favorites = favoriteTracks.toMutableSet()
		if (favorite) {
			favorites.add(filePath)
		} else {
			favorites.remove(filePath)
		}
		favoriteTracks = favorites
	}

	/**
	 * The id is added to the stored set, so recording the same id twice keeps one entry.
	 */
	fun addUserDeletedPlaylist(playlistId: String) {
		val deletedPlaylists = this.deletedPlaylists.toMutableSet()
		deletedPlaylists.add(playlistId)
		this.deletedPlaylists = deletedPlaylists
	}

	/**
	 * A non-null offer stores its raw value and the current time. Null resets both fields to the
	 * -1 markers.
	 */
	fun setPlayerYearOffer(offer: ProPlayerYearOffer?) {
		if (offer != null) {
			playerYearOffer = offer.raw
			playerYearOfferStartDate = Date().time
		} else {
			playerYearOffer = -1
			playerYearOfferStartDate = -1
		}
	}

	// The offer expires one day (86400000 ms) after it was stored
	fun clearExpiredYearOffer() {
		// With no offer stored, the start is -1, so the difference is far above a day and the
		// markers are simply written again.
		val offerStartDate = playerYearOfferStartDate
		val date = Date(offerStartDate)
		val currentTime = Date().time
		val diff = currentTime - date.time
		// The comparison is strict: at exactly 86400000 ms the offer is kept, and at 86400001 ms
		// it is cleared.
		if (diff > 86400000) {
			setPlayerYearOffer(null)
		}
	}

	/**
	 * Clears the offer whatever its age.
	 */
	fun forceClearExpiredYearOffer() {
		setPlayerYearOffer(null)
	}
}
