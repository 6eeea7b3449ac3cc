/*
 * Binds the login layout to a LoginViewModel in both directions: executeBindings copies the view
 * model's emailPhone and password into the two edit texts, and the two InverseBindingListener
 * fields copy typed text back through setEmailPhone and setPassword. Focus changes on those fields
 * reach _internalCallbackOnFocusChange through OnFocusChangeListener objects tagged 1 and 2, which
 * forwards them to emailPhoneChanged or passwordChanged. Shared state is mDirtyFlags, guarded by
 * synchronized(this): setViewModel, invalidateAll and the include change handlers set bits, and
 * executeBindings reads and clears them. The toolbar and progress includes are invalidated, given
 * the lifecycle owner, and rebound together with this binding.
 */
package com.cyrivio.snappdance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyrivio.snappdance.R;
import com.cyrivio.snappdance.generated.callback.OnFocusChangeListener;
import com.cyrivio.snappdance.ui.login.login.LoginViewModel;

public class FragmentLoginBindingImpl extends FragmentLoginBinding implements OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The array is sized to the 14 binding slots; at root slot 0 the toolbar include fills
        // slot 3 and view_progress fills slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "view_progress"},
            new int[] {3, 4},
            new int[] {R.layout.toolbar, R.layout.view_progress});
        // Views that have ids but no expressions get slots 5 to 13; slots 1 and 2, the two edit
        // texts, are not listed here but are still read from the bindings array by the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_scroll_view, 5);
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.fields_wrapper, 7);
        sViewsWithIds.put(R.id.username_text_input_layout, 8);
        sViewsWithIds.put(R.id.password_input_layout, 9);
        sViewsWithIds.put(R.id.forgot_password_button, 10);
        sViewsWithIds.put(R.id.login_button, 11);
        sViewsWithIds.put(R.id.need_account_wrapper, 12);
        sViewsWithIds.put(R.id.sign_up_button, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    private InverseBindingListener emailPhoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change in the email/phone field and stores the current text in the
        // view model; when no view model is set the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.emailPhone
            //         is viewModel.setEmailPhone(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(emailPhoneEditText);
            // localize variables for thread safety
            // viewModel
            LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setEmailPhone(callbackArg_0);
            }
        }
    };
    /**
     * Same as the email listener, but for the password field and setPassword.
     */
    private InverseBindingListener passwordEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.setPassword(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordEditText);
            // localize variables for thread safety
            // viewModel
            LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPassword(callbackArg_0);
            }
        }
    };
    /**
     * Created in the constructor with source ids 1 and 2 and attached to the edit texts only in a
     * pass where bit 0x8 is set; the id tells _internalCallbackOnFocusChange which field changed
     * focus.
     */
    private final View.OnFocusChangeListener mCallback5;
    private final View.OnFocusChangeListener mCallback6;

    public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns a 14-element array laid out by sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 is the number of observed local fields: field 0 is the toolbar include and
        // field 1 the progress include, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (TextInputEditText) bindings[1]
            , (LinearLayout) bindings[7]
            , (MaterialButton) bindings[10]
            , (ViewProgressBinding) bindings[4]
            , (AppCompatButton) bindings[11]
            , (ScrollView) bindings[5]
            , (AppCompatImageView) bindings[6]
            , (LinearLayout) bindings[12]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[9]
            , (MaterialButton) bindings[13]
            , (ToolbarBinding) bindings[3]
            , (TextInputLayout) bindings[8]
            );
        // Tags are cleared on the bound views once their slot has been resolved.
        this.emailPhoneEditText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordEditText.setTag(null);
        // setRootTag ties the root view to this binding so that a later lookup on that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback5 = new OnFocusChangeListener(this, 1);
        mCallback6 = new OnFocusChangeListener(this, 2);
        // This runs last so that mCallback5 and mCallback6 already exist; it sets bit 0x8, and the
        // first pass then attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR leaves only 0x8, but because the mask 0xc includes 0x8
                // a full pass still reads the view model and sets both texts.
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        includedProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include also counts as pending for this binding.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (includedProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1 (viewModel) is accepted; for example setVariable(2, x) returns false
        // and changes nothing.
        boolean variableSet = true;
        // 1: viewModel
        if (1 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Null is accepted; the next pass then writes null text into both fields.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding are told that property 1 changed, and then a rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        includedProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the two include fields counted in the constructor; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeIncludedProgress((ViewProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBinding ToolbarObj, int fieldId) {
        // 0: any property of the binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true after setting the bit makes this binding schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedProgress(ViewProgressBinding IncludedProgressObj, int fieldId) {
        // 0: any property of the binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 marks the progress include; returning true schedules a rebind.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so any change made during the pass
            // sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.emailPhone
        String viewModelEmailPhone = null;
        // viewModel.password
        String viewModelPassword = null;
        // viewModel
        LoginViewModel viewModel = mViewModel;

        // 0xc is 0x4 | 0x8, so the getters run after setViewModel or a full invalidate; a
        // toolbar-only change (0x1 & 0xc = 0) skips them.
        if ((dirtyFlags & 0xcL) != 0) {
                // With no view model both strings stay null.
                if (viewModel != null) {
                        viewModelEmailPhone = viewModel.getEmailPhone();
                        viewModelPassword = viewModel.getPassword();
                    }
        }
        // Listeners are attached only in a full invalidate pass (bit 0x8), not on every view model
        // change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.emailPhoneEditText.setOnFocusChangeListener(mCallback5);
            // The before, on and after text callbacks are null; only the inverse listener is
            // passed, so each edit calls its onChange.
            TextViewBindingAdapter.setTextWatcher(this.emailPhoneEditText, null, null, null, emailPhoneEditTextandroidTextAttrChanged);
            this.passwordEditText.setOnFocusChangeListener(mCallback6);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, passwordEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The adapter's setText leaves the view unchanged when the content already matches,
            // which keeps the inverse listener from echoing the same value back in a loop.
            TextViewBindingAdapter.setText(this.emailPhoneEditText, viewModelEmailPhone);
            TextViewBindingAdapter.setText(this.passwordEditText, viewModelPassword);
        }
        // The includes run their own pending bindings on every pass, whatever the local flags say.
        executeBindingsOn(toolbar);
        executeBindingsOn(includedProgress);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        LoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId 1 is the email/phone field and 2 the password field; callbackArg_1 is the new
        // focus state, and any other id is ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.emailPhoneChanged(callbackArg_1);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.passwordChanged(callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): includedProgress
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
