/*
 * Keeps the my screen's views in step with a MyMenuViewModel and a MyViewModel, and forwards
 * twelve views' clicks to them. Setters and change callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings() later snapshots and clears those bits under the lock, reads
 * each model once, and writes only the view groups whose bit masks overlap the snapshot. The
 * included non-member header binding receives both models from this pass and is then run by it.
 * Click listeners carry numeric ids that _internalCallbackOnClick maps to model methods.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import norsavio.baedaltong.season2.app.helper.bindingadapter.ViewBindingAdapters;
import norsavio.baedaltong.season2.app.model.MyBdtongInfoItem;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.ui.my.controller.MyMenuViewModel;
import norsavio.baedaltong.season2.app.ui.my.controller.MyViewModel;
import norsavio.baedaltong.season2.app.ui.my.controller.MyViewModelKt;

/**
 * Binds the "my" screen: a header and order list icon driven by MyMenuViewModel, and profile,
 * progress, badges and counts driven by MyViewModel. Bits in mDirtyFlags pick which views each
 * pass in executeBindings() rewrites.
 */
public class FragmentMyBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Sized for the same 35 slots that mapBindings fills; the include entry below says that slot
     * 27, inside the layout at index 1 (rootLinear), holds the header binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(35);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Because slot 27 is an included layout, mapBindings puts a LayoutMyTopNonmemberBinding
        // there rather than a View, which is why the constructor casts bindings[27] to that type.
        sIncludes.setIncludes(
            1, new String[] {"layout_my_top_nonmember"},
            new int[] {27}, new int[] {norsavio.baedaltong.season2.R.layout.layout_my_top_nonmember});
        // Views that have ids but no binding expressions take slots 28 to 34; the constructor
        // stores them but never clears their tags, and executeBindings() never writes them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.tv_user_name_suffix, 28);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.line_h_1, 29);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.tv_reward_info_label, 30);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.container_progress, 31);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.iv_point_msg, 32);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.iv_coupon_msg, 33);
        sViewsWithIds.put(norsavio.baedaltong.season2.R.id.iv_review_msg, 34);
    }

    // views
    public final RelativeLayout profileLayout;
    public final RelativeLayout orderLayout;
    public final RelativeLayout containerProgress;
    public final RelativeLayout logoutLayout;
    public final AppCompatImageView couponMsgIcon;
    public final AppCompatImageView settingsIcon;
    public final AppCompatImageView iconA;
    public final AppCompatImageView iconB;
    public final AppCompatImageView iconC;
    public final AppCompatImageView iconD;
    public final AppCompatImageView orderListIcon;
    public final AppCompatImageView pointMsgIcon;
    public final AppCompatImageView pointIcon;
    public final TextView orderSumText;
    public final AppCompatImageView reviewMsgIcon;
    public final AppCompatImageView iconE;
    public final AppCompatImageView iconF;
    public final AppCompatImageView iconG;
    public final AppCompatImageView iconH;
    public final ScrollView scrollView;
    public final View dividerLine;
    public final View dividerView;
    private final LinearLayout rootLinear;
    private final RelativeLayout menuLayoutA;
    private final RelativeLayout menuLayoutB;
    private final RelativeLayout menuLayoutC;
    /**
     * Gets setViewModel under mask 0x44 and setMenuViewModel under mask 0x41, and is run by
     * executeBindingsOn at the end of each pass.
     */
    public final LayoutMyTopNonmemberBinding topNonmemberLayout;
    public final ProgressBar progressBar;
    public final TextView couponCountText;
    public final TextView pointText;
    public final TextView nameInfoText;
    public final AppCompatTextView rewardInfoLabel;
    public final AppCompatTextView sumText;
    public final TextView userNameText;
    public final TextView userNameSuffix;
    // variables
    private MyViewModel mViewModel;
    private MyMenuViewModel mMenuViewModel;
    /**
     * Bits: 0x1 menu view model set, 0x2 include changed, 0x4 view model set, 0x8 menu field 76,
     * 0x10 view model field 23, 0x20 view model field 112, 0x40 full rebind. It starts at -1 so
     * every bit is pending until invalidateAll() replaces it.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback9;
    /**
     * Each listener field carries its own id from 1 to 12, and the ids do not follow the field
     * names; the id alone picks the case in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;

    /**
     * The 3 passed to super is the number of observed objects, matching the three local ids 0, 1
     * and 2 that onFieldChange dispatches on. mapBindings fills 35 slots: 0 is the ScrollView, 1
     * to 26 are views with bindings, 27 is the header, and 28 to 34 are the id-only views.
     */
    public FragmentMyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.profileLayout = (RelativeLayout) bindings[3];
        // Each view that carries expressions has its binding tag cleared once it is mapped; views
        // in slots 28 to 34 are left as they are.
        this.profileLayout.setTag(null);
        this.orderLayout = (RelativeLayout) bindings[11];
        this.orderLayout.setTag(null);
        this.containerProgress = (RelativeLayout) bindings[31];
        this.logoutLayout = (RelativeLayout) bindings[5];
        this.logoutLayout.setTag(null);
        this.couponMsgIcon = (AppCompatImageView) bindings[33];
        this.settingsIcon = (AppCompatImageView) bindings[14];
        this.settingsIcon.setTag(null);
        this.iconA = (AppCompatImageView) bindings[23];
        this.iconA.setTag(null);
        this.iconB = (AppCompatImageView) bindings[20];
        this.iconB.setTag(null);
        this.iconC = (AppCompatImageView) bindings[22];
        this.iconC.setTag(null);
        this.iconD = (AppCompatImageView) bindings[24];
        this.iconD.setTag(null);
        this.orderListIcon = (AppCompatImageView) bindings[21];
        this.orderListIcon.setTag(null);
        this.pointMsgIcon = (AppCompatImageView) bindings[32];
        this.pointIcon = (AppCompatImageView) bindings[6];
        this.pointIcon.setTag(null);
        this.orderSumText = (TextView) bindings[18];
        this.orderSumText.setTag(null);
        this.reviewMsgIcon = (AppCompatImageView) bindings[34];
        this.iconE = (AppCompatImageView) bindings[17];
        this.iconE.setTag(null);
        this.iconF = (AppCompatImageView) bindings[26];
        this.iconF.setTag(null);
        this.iconG = (AppCompatImageView) bindings[25];
        this.iconG.setTag(null);
        this.iconH = (AppCompatImageView) bindings[7];
        this.iconH.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.dividerLine = (View) bindings[29];
        this.dividerView = (View) bindings[19];
        this.dividerView.setTag(null);
        this.rootLinear = (LinearLayout) bindings[1];
        this.rootLinear.setTag(null);
        this.menuLayoutA = (RelativeLayout) bindings[13];
        this.menuLayoutA.setTag(null);
        this.menuLayoutB = (RelativeLayout) bindings[16];
        this.menuLayoutB.setTag(null);
        this.menuLayoutC = (RelativeLayout) bindings[2];
        this.menuLayoutC.setTag(null);
        this.topNonmemberLayout = (LayoutMyTopNonmemberBinding) bindings[27];
        // Links the header binding to this one as its containing binding.
        setContainedBinding(this.topNonmemberLayout);
        this.progressBar = (ProgressBar) bindings[8];
        this.progressBar.setTag(null);
        this.couponCountText = (TextView) bindings[15];
        this.couponCountText.setTag(null);
        this.pointText = (TextView) bindings[12];
        this.pointText.setTag(null);
        this.nameInfoText = (TextView) bindings[9];
        this.nameInfoText.setTag(null);
        this.rewardInfoLabel = (AppCompatTextView) bindings[30];
        this.sumText = (AppCompatTextView) bindings[10];
        this.sumText.setTag(null);
        this.userNameText = (TextView) bindings[4];
        this.userNameText.setTag(null);
        this.userNameSuffix = (TextView) bindings[28];
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        this.mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 5);
        // Example: orderListIcon gets mCallback6, whose id 7 reaches onClickOrderInfo; mCallback7
        // has id 6, so the field number does not give the id.
        this.mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 6);
        this.mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 9);
        this.mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 7);
        this.mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 11);
        this.mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 10);
        this.mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 12);
        this.mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 8);
        // Called last, so every field is assigned before the first rebind is requested and the
        // first pass sees 0x40, writes all views and attaches the listeners.
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, the flags with 0x40. Every apply block in executeBindings() tests that bit, so
     * the next pass rewrites every view and attaches the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        // The header is invalidated along with this binding, so its own views are also fully
        // rewritten on the next pass.
        topNonmemberLayout.invalidateAll();
        requestRebind();
    }

    /**
     * True while any bit of this binding is set or the header still has work. Right after
     * construction it is true because invalidateAll() left 0x40 set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topNonmemberLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The menuViewModel id goes to setMenuViewModel and the literal id 54 to setViewModel; any
     * other id returns false to tell the caller that this layout has no such variable. A non-null
     * object of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (norsavio.baedaltong.season2.BR.menuViewModel == variableId) {
            setMenuViewModel((MyMenuViewModel) variable);
        }
        else if (54 == variableId) {
            setViewModel((MyViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration under local id 0 stops observing the previous model and starts observing
     * this one, so its property changes arrive as onFieldChange case 0. Bit 0x1 makes the next
     * pass redo the order list icon (mask 0x49) and the header's menu model (mask 0x41), and none
     * of the MyViewModel views.
     */
    public void setMenuViewModel(MyMenuViewModel MenuViewModel) {
        updateRegistration(0, MenuViewModel);
        this.mMenuViewModel = MenuViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(norsavio.baedaltong.season2.BR.menuViewModel);
        super.requestRebind();
    }

    /**
     * Registers under local id 2. Bit 0x4 lies in every MyViewModel mask (0x44, 0x54, 0x64), so
     * all views driven by this model are recomputed; a null model gives the defaults.
     */
    public void setViewModel(MyViewModel ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * Called with the local id under which an object was registered; true asks for a rebind, false
     * means the changed field is not used here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuViewModel((MyMenuViewModel) object, fieldId);
            case 1 :
                return onChangeTopNonmemberBinding((LayoutMyTopNonmemberBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((MyViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * _all acts like setting the model again (0x1). Field 76 sets 0x8, which only the 0x49 mask
     * tests, so that change refreshes only the order list icon. Any other field id returns false
     * and refreshes nothing.
     */
    private boolean onChangeMenuViewModel(MyMenuViewModel MenuViewModel, int fieldId) {
        if (fieldId == norsavio.baedaltong.season2.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * No mask in executeBindings() contains 0x2, so a change here marks this binding dirty without rewriting any
     * of its own views.
     */
    private boolean onChangeTopNonmemberBinding(LayoutMyTopNonmemberBinding TopNonmemberBinding, int fieldId) {
        if (fieldId == norsavio.baedaltong.season2.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * _all sets 0x4 and refreshes every view driven by this model. couponBadgeShown sets 0x10,
     * which only mask 0x54 holds, so only settingsIcon's visibility is reapplied. reviewBadgeShown
     * sets 0x20, which reaches only mask 0x64 and iconE. Other field ids return false, and views
     * based on them stay as they are until 0x4 is set again.
     */
    private boolean onChangeViewModel(MyViewModel ViewModel, int fieldId) {
        if (fieldId == norsavio.baedaltong.season2.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == norsavio.baedaltong.season2.BR.couponBadgeShown) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == norsavio.baedaltong.season2.BR.reviewBadgeShown) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: if only reviewBadgeShown fired, the snapshot is 0x20. The 0x74 block runs, the 0x44
     * part takes its defaults, 0x54 is skipped, and of the apply blocks only the 0x64 one runs, so
     * iconE alone changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step keeps bits set by another thread
            // during this pass for the next pass, instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each model is read into a local once, so a setter running during the pass cannot swap
        // the model between two reads.
        MyMenuViewModel menuViewModel = mMenuViewModel;
        MyViewModel viewModel = mViewModel;

        // 0x49 covers the menu model being set, its field 76 changing and a full rebind. A null
        // menu model counts as logged out and selects the non-user order list drawable.
        long menuViewModelDirtyFlags = dirtyFlags & 0x49L;
        Drawable imgOrderListDrawable;
        if (menuViewModelDirtyFlags != 0L) {
            boolean menuViewModelIsLoggedIn;
            if (menuViewModel != null) {
                // read menuViewModel.isLoggedIn
                menuViewModelIsLoggedIn = menuViewModel.isLoggedIn();
            } else {
                menuViewModelIsLoggedIn = false;
            }
            if (menuViewModelDirtyFlags != 0L) {
                dirtyFlags = menuViewModelIsLoggedIn ? dirtyFlags | 0x400L : dirtyFlags | 0x200L;
            }
            AppCompatImageView imgOrderListView;
            int imgOrderListResId;
            if (menuViewModelIsLoggedIn) {
                imgOrderListView = this.orderListIcon;
                imgOrderListResId = norsavio.baedaltong.season2.R.drawable.selector_order_list;
            } else {
                imgOrderListView = this.orderListIcon;
                imgOrderListResId = norsavio.baedaltong.season2.R.drawable.selector_non_user_order_list;
            }
            // Both branches resolve their resource against orderListIcon; only the drawable id
            // differs.
            imgOrderListDrawable = getDrawableFromResource(imgOrderListView, imgOrderListResId);
        } else {
            // Left null only when the 0x49 apply block is also skipped, so this null is never
            // written to the icon.
            imgOrderListDrawable = null;
        }

        int viewModelCurrentPrivilegeIconResId;
        String orderSumString;
        int viewModelTotalProgress;
        int progress;
        int nonmemberVisibility;
        int memberVisibility;
        int viewModelCurrentPrivilegeResId;
        int couponBadgeVisibility;
        String pointString;
        int isZeroVisibility;
        String viewModelMUserName;
        int reviewBadgeVisibility;
        String couponCountString;
        Drawable progressDrawable;
        // 0x74 joins the view model bits 0x4, 0x10 and 0x20 with full rebind 0x40. When none is
        // set, the outer else gives defaults that are never applied, because each view model apply
        // block needs one of those bits.
        if ((dirtyFlags & 0x74L) != 0L) {
            // Grade, user, progress and count values are read again only when the model was
            // replaced, fired _all, or a full rebind is pending.
            long viewModelDirtyFlags = dirtyFlags & 0x44L;
            // 8 is View.GONE and 0 is View.VISIBLE, the two values used for every visibility here.
            int gone = 8;
            if (viewModelDirtyFlags != 0L) {
                int progressDrawableResId;
                MyBdtongInfoItem viewModelMMyBdtongInfo;
                User user;
                boolean viewModelIsLoggedIn;
                int viewModelOrderCount;
                boolean viewModelIsZero;
                // With a null model every read falls back to 0, null or false, giving the
                // logged-out layout: header shown, member views and nameInfoText hidden, progress
                // 0.
                if (viewModel != null) {
                    viewModelCurrentPrivilegeResId = viewModel.getGradeTextRes();
                    viewModelCurrentPrivilegeIconResId = viewModel.getGradeIconRes();
                    user = viewModel.getUser();
                    progressDrawableResId = viewModel.getGradeProgressRes();
                    viewModelTotalProgress = viewModel.getProgressMax();
                    viewModelIsLoggedIn = viewModel.isLoggedIn();
                    viewModelMMyBdtongInfo = viewModel.getInfoItem();
                    viewModelOrderCount = viewModel.getOrderCount();
                    viewModelIsZero = viewModel.getHasNoOrders();
                } else {
                    progressDrawableResId = 0;
                    viewModelMMyBdtongInfo = null;
                    user = null;
                    viewModelCurrentPrivilegeResId = 0;
                    viewModelCurrentPrivilegeIconResId = 0;
                    viewModelTotalProgress = 0;
                    viewModelIsLoggedIn = false;
                    viewModelOrderCount = 0;
                    viewModelIsZero = false;
                }
                if (viewModelDirtyFlags != 0L) {
                    if (viewModelIsLoggedIn) {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x10000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                    }
                }
                dirtyFlags = (dirtyFlags & 0x44L) != 0L ? viewModelIsZero ? dirtyFlags | 0x1000L : dirtyFlags | 0x800L : dirtyFlags;
                viewModelMUserName = user != null ? user.m_name : null;
                // Resolved against the root view's context on every pass that has 0x44 set, so a
                // new model with a different grade gets a new drawable.
                progressDrawable = android.support.v4.content.ContextCompat.getDrawable(getRoot().getContext(), progressDrawableResId);
                // the non-member header is hidden once logged in, the member views are shown
                nonmemberVisibility = viewModelIsLoggedIn ? 8 : 0;
                if (viewModelIsLoggedIn) {
                    memberVisibility = 0;
                } else {
                    memberVisibility = 8;
                }
                // The order count is scaled by 100 before it becomes progress. Example: 3 orders
                // give 300, which ProgressBar compares against the max from getProgressMax() and
                // clamps to that max if larger.
                progress = viewModelOrderCount * 100;
                if (viewModelIsZero) {
                    isZeroVisibility = 0;
                } else {
                    isZeroVisibility = 8;
                }
                int couponCount;
                int point;
                int reviewCount;
                // A null info item counts as 0 points, reviews and coupons, so the three strings
                // are still formatted, with 0.
                if (viewModelMMyBdtongInfo != null) {
                    point = viewModelMMyBdtongInfo.getPoint();
                    reviewCount = viewModelMMyBdtongInfo.getReview_count();
                    couponCount = viewModelMMyBdtongInfo.getCoupon_count();
                } else {
                    couponCount = 0;
                    point = 0;
                    reviewCount = 0;
                }
                // Each count is boxed and formatted through the target TextView's resources.
                // orderSumText receives reviewCount and couponCountText receives couponCount, both
                // with the txt_order_sum format.
                pointString = pointText.getResources()
                        .getString(norsavio.baedaltong.season2.R.string.text_sidebar_point, Integer.valueOf(point));
                orderSumString = orderSumText.getResources()
                        .getString(norsavio.baedaltong.season2.R.string.txt_order_sum, Integer.valueOf(reviewCount));
                couponCountString = couponCountText.getResources()
                        .getString(norsavio.baedaltong.season2.R.string.txt_order_sum, Integer.valueOf(couponCount));
            } else {
                // Reached when only badge bits are dirty; these defaults are not applied, because
                // the 0x44 apply block is skipped too.
                orderSumString = null;
                pointString = null;
                viewModelMUserName = null;
                nonmemberVisibility = 0;
                memberVisibility = 0;
                progressDrawable = null;
                viewModelCurrentPrivilegeResId = 0;
                viewModelCurrentPrivilegeIconResId = 0;
                isZeroVisibility = 0;
                viewModelTotalProgress = 0;
                progress = 0;
                couponCountString = null;
            }
            // 0x54 means the model was set, couponBadgeShown changed, or a full rebind is pending.
            // A shown badge gives visibility 0, otherwise 8.
            long couponBadgeDirtyFlags = dirtyFlags & 0x54L;
            if (couponBadgeDirtyFlags != 0L) {
                boolean viewModelCouponBadge;
                if (viewModel != null) {
                    // read viewModel.couponBadgeShown
                    viewModelCouponBadge = viewModel.isCouponBadgeShown();
                } else {
                    viewModelCouponBadge = false;
                }
                couponBadgeVisibility = viewModelCouponBadge ? 0 : 8;
                dirtyFlags = couponBadgeDirtyFlags != 0L ? viewModelCouponBadge ? dirtyFlags | 0x40000L : dirtyFlags | 0x20000L : dirtyFlags;
            } else {
                // Not applied, because the 0x54 apply block is skipped in this same case.
                couponBadgeVisibility = 0;
            }
            // 0x64 means the model was set, reviewBadgeShown changed, or a full rebind is pending;
            // the result goes to iconE.
            long reviewBadgeDirtyFlags = dirtyFlags & 0x64L;
            if (reviewBadgeDirtyFlags != 0L) {
                boolean viewModelReviewBadge;
                if (viewModel != null) {
                    // read viewModel.reviewBadgeShown
                    viewModelReviewBadge = viewModel.isReviewBadgeShown();
                } else {
                    viewModelReviewBadge = false;
                }
                if (reviewBadgeDirtyFlags != 0L) {
                    dirtyFlags = viewModelReviewBadge ? dirtyFlags | 0x100L : dirtyFlags | 0x80L;
                }
                reviewBadgeVisibility = viewModelReviewBadge ? 0 : gone;
            } else {
                reviewBadgeVisibility = 0;
            }
        } else {
            viewModelCurrentPrivilegeIconResId = 0;
            orderSumString = null;
            viewModelTotalProgress = 0;
            couponCountString = null;
            progress = 0;
            nonmemberVisibility = 0;
            memberVisibility = 0;
            progressDrawable = null;
            viewModelCurrentPrivilegeResId = 0;
            couponBadgeVisibility = 0;
            pointString = null;
            isZeroVisibility = 0;
            viewModelMUserName = null;
            reviewBadgeVisibility = 0;
        }

        // Listeners are set only when 0x40 is present, which invalidateAll() sets at construction. A view
        // model swap leaves them alone, because each click reads the current field.
        if ((dirtyFlags & 0x40L) != 0L) {
            profileLayout.setOnClickListener(mCallback1);
            orderLayout.setOnClickListener(mCallback5);
            logoutLayout.setOnClickListener(mCallback8);
            this.iconA.setOnClickListener(mCallback10);
            iconB.setOnClickListener(mCallback7);
            iconC.setOnClickListener(mCallback12);
            this.iconD.setOnClickListener(mCallback2);
            this.orderListIcon.setOnClickListener(mCallback6);
            this.iconF.setOnClickListener(mCallback11);
            this.iconG.setOnClickListener(mCallback4);
            menuLayoutA.setOnClickListener(mCallback3);
            menuLayoutB.setOnClickListener(mCallback9);
        }
        // settingsIcon takes the coupon badge visibility and shares mask 0x54 with the code that
        // computes it.
        if ((dirtyFlags & 0x54L) != 0L) {
            this.settingsIcon.setVisibility(couponBadgeVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0L) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.orderListIcon, imgOrderListDrawable);
        }
        // Every view built from the 0x44 values is written together. A logged-in user hides the
        // header root and shows dividerView and menuLayoutC; a logged-out user gets the reverse.
        if ((dirtyFlags & 0x44L) != 0L) {
            ViewBindingAdapters.setImageRes(this.pointIcon, viewModelCurrentPrivilegeIconResId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderSumText, orderSumString);
            ViewBindingAdapters.setImageRes(this.iconH, viewModelCurrentPrivilegeResId);
            this.dividerView.setVisibility(memberVisibility);
            this.menuLayoutC.setVisibility(memberVisibility);
            this.topNonmemberLayout.getRoot().setVisibility(nonmemberVisibility);
            // The header receives the same model, which may be null, before it is run below.
            this.topNonmemberLayout.setViewModel(viewModel);
            // The max is set before the progress, so the new progress is clamped against the new
            // max and not the previous one.
            this.progressBar.setMax(viewModelTotalProgress);
            this.progressBar.setProgress(progress);
            this.progressBar.setProgressDrawable(progressDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponCountText, couponCountString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pointText, pointString);
            this.nameInfoText.setVisibility(isZeroVisibility);
            MyViewModelKt.gradeHint(this.sumText, viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, viewModelMUserName);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            this.iconE.setVisibility(reviewBadgeVisibility);
        }
        // The header gets the menu model only when that model is set or a full rebind is pending;
        // field 76 changes (0x8) do not reach it.
        if ((dirtyFlags & 0x41L) != 0L) {
            this.topNonmemberLayout.setMenuViewModel(menuViewModel);
        }
        // Runs the header's pending bindings now, after its variables were set above, so the
        // header updates in the same pass as this layout.
        executeBindingsOn(topNonmemberLayout);
    }

 // listeners
 @Override
 public final void _internalCallbackOnClick(int bindID, View callbackArg_0) {
  // The model field is read at click time, so a model set after the listeners were attached is
  // used without rewiring them, and a null model turns the click into a no-op. Ids 3 to 6 go to
  // MyViewModel and the other eight to MyMenuViewModel.
  switch(bindID) {
   // Id 5 comes from mCallback9 on menuLayoutB.
   case 5: {
   // viewModel != null
  boolean viewModelJavaLangObjectNull = false;
  // viewModel
  MyViewModel viewModel = mViewModel;

  viewModelJavaLangObjectNull = (viewModel) != (null);
  if (viewModelJavaLangObjectNull) {
            viewModel.onClickReviewTong();
  }
   break;
   }
   // Id 6 comes from mCallback7 on iconB.
   case 6: {
   // viewModel != null
  boolean viewModelJavaLangObjectNull = false;
  // viewModel
  MyViewModel viewModel = mViewModel;

  viewModelJavaLangObjectNull = (viewModel) != (null);
  if (viewModelJavaLangObjectNull) {
            viewModel.onClickFastPayManagement();
  }
   break;
   }
   // Id 3 comes from mCallback5 on orderLayout.
   case 3: {
   // viewModel != null
  boolean viewModelJavaLangObjectNull = false;
  // viewModel
  MyViewModel viewModel = mViewModel;

  viewModelJavaLangObjectNull = (viewModel) != (null);
  if (viewModelJavaLangObjectNull) {
            viewModel.onClickPointTong();
  }
   break;
   }
   // Id 4 comes from mCallback3 on menuLayoutA.
   case 4: {
   // viewModel != null
  boolean viewModelJavaLangObjectNull = false;
  // viewModel
  MyViewModel viewModel = mViewModel;

  viewModelJavaLangObjectNull = (viewModel) != (null);
  if (viewModelJavaLangObjectNull) {
            viewModel.onClickCouponTong();
  }
   break;
   }
   // Id 1 comes from mCallback1 on profileLayout.
   case 1: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.clickUserName();
  }
   break;
   }
   // Id 9 comes from mCallback10 on iconA.
   case 9: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.clickEvent();
  }
   break;
   }
   // Id 2 comes from mCallback8 on logoutLayout.
   case 2: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.clickLevelInfo();
  }
   break;
   }
   // Id 7 comes from mCallback6 on orderListIcon.
   case 7: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.onClickOrderInfo();
  }
   break;
   }
   // Id 8 comes from mCallback12 on iconC.
   case 8: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.onClickFavoriteShop();
  }
   break;
   }
   // Id 11 comes from mCallback4 on iconG.
   case 11: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.clickSetting();
  }
   break;
   }
   // Id 10 comes from mCallback2 on iconD.
   case 10: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.clickNotice();
  }
   break;
   }
   // Id 12 comes from mCallback11 on iconF.
   case 12: {
   // menuViewModel != null
  boolean menuViewModelJavaLangObjectNull = false;
  // menuViewModel
  MyMenuViewModel menuViewModel = mMenuViewModel;

  menuViewModelJavaLangObjectNull = (menuViewModel) != (null);
  if (menuViewModelJavaLangObjectNull) {
            menuViewModel.clickServiceCenter();
  }
   break;
   }
  }
 }
}
