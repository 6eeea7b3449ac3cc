package com.cyrivio.snappdance.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Supplies the QueueViewModel shared with the hosting activity, so the queue state is common to
 * fragments of that activity.
 */
internal class PlayerFragmentQueueViewModelLambda(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // Needs the fragment attached to an activity when invoked.
        return fragment.getSharedViewModel(QueueViewModel::class, qualifier, parameters)
    }
}
