/*
 * Binds a HomeCategoryItemViewModel to a category cell. It reads the model's FoodCategory, shows
 * the category name in one of two text views chosen by isSeasonal, and hands the category to
 * bindCategoryIcon for the Lottie view. Bit 0x1 marks a new or wholly changed model and bit 0x2
 * the invalidate-all pass, and either one triggers the same refresh of all four views.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.app.ui.home.controller.HomeCategoryItemViewModel;

public class HomeCategoryItemLayoutBinding extends ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With no id table, every view is found by its binding tag, which is why all four tags are
   * cleared below.
   */
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  public final android.support.constraint.ConstraintLayout rootLayout;
  public final com.airbnb.lottie.LottieAnimationView categoryIconView;
  public final android.support.v7.widget.AppCompatTextView seasonalNameTextView;
  public final android.support.v7.widget.AppCompatTextView regularNameTextView;
  // variables
  private HomeCategoryItemViewModel viewModel;

  // state
  private long mDirtyFlags = -1L;

  public HomeCategoryItemLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // One observable slot, filled by updateRegistration(0, ...) in setViewModel.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.categoryIconView = (com.airbnb.lottie.LottieAnimationView) bindings[1];
    this.categoryIconView.setTag(null);
    this.seasonalNameTextView = (android.support.v7.widget.AppCompatTextView) bindings[3];
    this.seasonalNameTextView.setTag(null);
    this.regularNameTextView = (android.support.v7.widget.AppCompatTextView) bindings[2];
    this.regularNameTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 falls inside the 0x3 mask, so the first pass after construction refreshes every view
      // even before a model is set.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((HomeCategoryItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(HomeCategoryItemViewModel ViewModel) {
    // Switches the change listener from the previous model to the new one, so only the current
    // model's notifications mark this binding dirty.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((HomeCategoryItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(HomeCategoryItemViewModel ViewModel, int fieldId) {
    // Only id 0, a whole-model change, is handled; any other property notification returns false
    // and causes no rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults hold for a null model or null category: the name stays null and isSeasonal
    // stays false.
    int rawCategoryViewModelBoolSeasonalViewGONEViewVISIBLE = 0;
    int rawCategoryViewModelBoolSeasonalViewVISIBLEViewGONE = 0;
    norsavio.baedaltong.season2.app.model.FoodCategory rawCategoryViewModel = null;
    java.lang.String rawCategoryViewModelCategoryName = null;
    HomeCategoryItemViewModel viewModel = this.viewModel;
    boolean rawCategoryViewModelBoolSeasonal = false;

    if ((dirtyFlags & 0x3L) != 0) {
        if (viewModel != null) {
          rawCategoryViewModel = viewModel.getFoodCategory();
        }

        // For a null category, both labels get null text and the non-seasonal visibilities apply.
        if (rawCategoryViewModel != null) {
          rawCategoryViewModelCategoryName = rawCategoryViewModel.getName();
          rawCategoryViewModelBoolSeasonal = rawCategoryViewModel.isSeasonal();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(rawCategoryViewModelBoolSeasonal) {
              dirtyFlags |= 0x8L | 0x20L;
          }
          else {
              dirtyFlags |= 0x4L | 0x10L;
          }
        }

        // seasonal categories show the seasonal label and hide the regular one
        rawCategoryViewModelBoolSeasonalViewGONEViewVISIBLE = ((rawCategoryViewModelBoolSeasonal) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        rawCategoryViewModelBoolSeasonalViewVISIBLEViewGONE = ((rawCategoryViewModelBoolSeasonal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // Receives the category even when it is null; what the icon then shows is decided inside
        // bindCategoryIcon.
        norsavio.baedaltong.season2.app.ui.home.controller.HomeCategoryItemViewModelKt.bindCategoryIcon(this.categoryIconView, rawCategoryViewModel);
        // Both labels receive the same name, and the visibility calls decide which one appears.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.seasonalNameTextView, rawCategoryViewModelCategoryName);
        this.seasonalNameTextView.setVisibility(rawCategoryViewModelBoolSeasonalViewVISIBLEViewGONE);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.regularNameTextView, rawCategoryViewModelCategoryName);
        this.regularNameTextView.setVisibility(rawCategoryViewModelBoolSeasonalViewGONEViewVISIBLE);
    }
  }
}
