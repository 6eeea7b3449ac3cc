package com.cyrivio.snappdance.ui.player

import android.content.ComponentCallbacks
import com.cyrivio.snappdance.data.cache.FileCache
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves FileCache from the Koin root scope; invoke returns a new lookup on each call.
 */
internal class PlayerFragmentFileCacheLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any> {
    override fun invoke(): Any {
        // Fails at call time if no FileCache definition matches the given qualifier.
        return callbacks.getKoin()._scopeRegistry.rootScope.get(FileCache::class, qualifier, parameters)
    }
}
