/*
 * Holds the player screen's views as public final fields and provides static inflate and bind
 * helpers. The fields are mostly ImageViews and TextViews, plus two WaveFormView instances, a
 * ColoredSeekBar, a ProgressBar, an AppCompatButton, a few plain Views and the included toolbar as
 * a nested ToolbarBinding. The constructor takes all of them in alphabetical order by field name,
 * and the implementation must cast its view array in that same order. The inflate and bind helpers
 * route through ViewDataBinding and DataBindingUtil's default component.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.utils.views.ColoredSeekBar;
import com.cyrivio.snappdance.utils.views.waveform.WaveFormView;

/**
 * Holds the views of fragment_player.
 */
public abstract class FragmentPlayerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnPremium;

  @NonNull
  public final ImageView ivAddAudio;

  @NonNull
  public final ImageView ivAudioImage;

  @NonNull
  public final ImageView ivDeleteTag;

  @NonNull
  public final ImageView ivNext10s;

  @NonNull
  public final ImageView ivNextTrack;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Typed as a plain View, unlike the other iv fields, so callers get only View methods without a
   * cast.
   */
  @NonNull
  public final View ivPlayerBadge;

  @NonNull
  public final ImageView ivPremiumBanner;

  @NonNull
  public final ImageView ivPrev10s;

  @NonNull
  public final ImageView ivPrevTrack;

  @NonNull
  public final ImageView ivRepeatTrack;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivStopAfterCurrent;

  @NonNull
  public final ImageView ivTooltips;

  /**
   * A ColoredSeekBar from the app's own views package. The implementation casts slot 25 to this
   * type, so the layout must use that class at this id or the cast fails.
   */
  @NonNull
  public final ColoredSeekBar playbackSpeedSeekBar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field is not a view but the binding of the included toolbar layout; its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvAudioArtist;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView tvMarker1;

  @NonNull
  public final TextView tvMarker2;

  @NonNull
  public final TextView tvMarker3;

  @NonNull
  public final TextView tvMarker4;

  @NonNull
  public final TextView tvMarker5;

  @NonNull
  public final TextView tvMinusTempo;

  @NonNull
  public final TextView tvPlusTempo;

  @NonNull
  public final TextView tvTimeCurrent;

  @NonNull
  public final TextView tvTimeLeft;

  /**
   * viewMinusTempo and viewPlusTempo are plain Views, separate from the tvMinusTempo and
   * tvPlusTempo text views.
   */
  @NonNull
  public final View viewMinusTempo;

  @NonNull
  public final View viewPlusTempo;

  /**
   * waveFormView and waveFormViewSmall are two separate WaveFormView instances, filled from slots
   * 10 and 13.
   */
  @NonNull
  public final WaveFormView waveFormView;

  @NonNull
  public final WaveFormView waveFormViewSmall;

  /**
   * Parameters come in alphabetical field order, and FragmentPlayerBindingImpl must pass its casts
   * in exactly this order. Many parameters share the type ImageView or TextView, so a swap would
   * compile yet wire the wrong view to a field.
   */
  protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnPremium, ImageView ivAddAudio, ImageView ivAudioImage, ImageView ivDeleteTag, ImageView ivNext10s, ImageView ivNextTrack, ImageView ivPlay, View ivPlayerBadge, ImageView ivPremiumBanner, ImageView ivPrev10s, ImageView ivPrevTrack, ImageView ivRepeatTrack, ImageView ivSettings, ImageView ivStopAfterCurrent, ImageView ivTooltips, ColoredSeekBar playbackSpeedSeekBar, ProgressBar progressBar, ToolbarBinding toolbar, TextView tvAudioArtist, TextView tvAudioTitle, TextView tvMarker1, TextView tvMarker2, TextView tvMarker3, TextView tvMarker4, TextView tvMarker5, TextView tvMinusTempo, TextView tvPlusTempo, TextView tvTimeCurrent, TextView tvTimeLeft, View viewMinusTempo, View viewPlusTempo, WaveFormView waveFormView, WaveFormView waveFormViewSmall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPremium = btnPremium;
    this.ivAddAudio = ivAddAudio;
    this.ivAudioImage = ivAudioImage;
    this.ivDeleteTag = ivDeleteTag;
    this.ivNext10s = ivNext10s;
    this.ivNextTrack = ivNextTrack;
    this.ivPlay = ivPlay;
    this.ivPlayerBadge = ivPlayerBadge;
    this.ivPremiumBanner = ivPremiumBanner;
    this.ivPrev10s = ivPrev10s;
    this.ivPrevTrack = ivPrevTrack;
    this.ivRepeatTrack = ivRepeatTrack;
    this.ivSettings = ivSettings;
    this.ivStopAfterCurrent = ivStopAfterCurrent;
    this.ivTooltips = ivTooltips;
    this.playbackSpeedSeekBar = playbackSpeedSeekBar;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    // Registers the toolbar as a contained binding right after its field is set, so the toolbar's
    // rebind requests go through this binding.
    setContainedBinding(this.toolbar);
    this.tvAudioArtist = tvAudioArtist;
    this.tvAudioTitle = tvAudioTitle;
    this.tvMarker1 = tvMarker1;
    this.tvMarker2 = tvMarker2;
    this.tvMarker3 = tvMarker3;
    this.tvMarker4 = tvMarker4;
    this.tvMarker5 = tvMarker5;
    this.tvMinusTempo = tvMinusTempo;
    this.tvPlusTempo = tvPlusTempo;
    this.tvTimeCurrent = tvTimeCurrent;
    this.tvTimeLeft = tvTimeLeft;
    this.viewMinusTempo = viewMinusTempo;
    this.viewPlusTempo = viewPlusTempo;
    this.waveFormView = waveFormView;
    this.waveFormViewSmall = waveFormViewSmall;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_player. If attachToRoot is true the tree is added to root;
    // otherwise root only supplies layout params.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, null, false, component);
  }

  public static FragmentPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_player.
    return (FragmentPlayerBinding)bind(component, view, R.layout.fragment_player);
  }
}
