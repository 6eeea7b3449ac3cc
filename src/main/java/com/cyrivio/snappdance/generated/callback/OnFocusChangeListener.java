package com.cyrivio.snappdance.generated.callback;

import android.view.View;

/**
 * Forwards a view's focus change to its binding, with the id that tells the binding which view
 * it came from.
 */
public final class OnFocusChangeListener implements View.OnFocusChangeListener {
  final Listener mListener;
  final int mSourceId;

  public OnFocusChangeListener(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onFocusChange(View callbackArg_0, boolean callbackArg_1) {
    // The sourceId fixed at construction is passed along, so one binding can tell apart several
    // listeners that share its callback.
    mListener._internalCallbackOnFocusChange(mSourceId, callbackArg_0, callbackArg_1);
  }

  public interface Listener {
    void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1);
  }
}
