/*
 * Declares the two views of the item_subcategory_text layout: a plain title TextView and tvText,
 * which is the app's own ResizableTextView. It also provides the static inflate and bind
 * factories. inflate creates the tree from R.layout.item_subcategory_text through
 * ViewDataBinding.inflateInternal, while bind wraps existing views. Both use
 * DataBindingUtil.getDefaultComponent() unless a component is given.
 */
package com.cyrivio.snappdance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.utils.views.ResizableTextView;

/**
 * Holds the views of item_subcategory_text.
 */
public abstract class ItemSubcategoryTextBinding extends ViewDataBinding {
  /**
   * Typed as ResizableTextView, so callers reach that class's own methods without casting.
   */
  @NonNull
  public final ResizableTextView tvText;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass passes tvText first and tvTitle second, following the parameter list rather than
   * the layout order.
   */
  protected ItemSubcategoryTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ResizableTextView tvText, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemSubcategoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSubcategoryTextBinding>inflateInternal(inflater, R.layout.item_subcategory_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubcategoryTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcategoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root has no layout parameters from a container
    // yet.
    return ViewDataBinding.<ItemSubcategoryTextBinding>inflateInternal(inflater, R.layout.item_subcategory_text, null, false, component);
  }

  public static ItemSubcategoryTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubcategoryTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSubcategoryTextBinding)bind(component, view, R.layout.item_subcategory_text);
  }
}
