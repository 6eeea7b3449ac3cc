package com.cyrivio.snappdance.ui.player

import android.content.ComponentCallbacks
import com.cyrivio.snappdance.repository.InAppPurchaseService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves InAppPurchaseService from the Koin root scope on each invoke, passing the
 * optional qualifier and parameters through.
 */
class PlayerFragmentInAppPurchaseServiceLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any> {
    override fun invoke(): Any {
        // Resolution goes through the root scope, so a binding defined only in a narrower scope
        // will not be found.
        return callbacks.getKoin()._scopeRegistry.rootScope.get(InAppPurchaseService::class, qualifier, parameters)
    }
}
