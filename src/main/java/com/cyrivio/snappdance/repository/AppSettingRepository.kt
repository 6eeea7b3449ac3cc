/*
 * Fetches every AppSetting object from Parse in the background and passes the resulting list, or
 * the Parse error, straight to the caller's callback.
 */
package com.cyrivio.snappdance.repository

import com.cyrivio.snappdance.data.model.response.SDAppSetting
import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseQuery

class AppSettingRepository {

    fun loadAppSettings(completion: (List<SDAppSetting>?, ParseException?) -> Unit) {
        val query = ParseQuery.getQuery<SDAppSetting>("AppSetting")
        query.findInBackground(FindCallback<SDAppSetting> { objects, e ->
            completion(objects, e)
        })
    }

}
