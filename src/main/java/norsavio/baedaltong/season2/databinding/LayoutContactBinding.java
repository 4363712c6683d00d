/*
 * Binds a contact block of three text views, filling the phone, email and link-text views with
 * fixed values through ContactCompany's static binding helpers. The views are written only when
 * the full-rebind bit is set. That bit is set on the first bind after construction and again after
 * each call to invalidateAll.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.ContactCompany;

public class LayoutContactBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    public final SpannableSetTextView actionText;
    private ContactCompany contact;
    public final SpannableSetTextView emailText;
    private final RelativeLayout rootLayout;
    public final SpannableSetTextView phoneText;
    // Bit 1: contact changed, bit 2: full rebind requested
    private long dirtyFlags = -1L;

    /**
     * mapBindings index order: 0 root, 1 action text, 2 phone, 3 email.
     */
    public LayoutContactBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] _bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) _bindings[0];
        this.rootLayout.setTag(null);
        this.phoneText = (SpannableSetTextView) _bindings[2];
        this.phoneText.setTag(null);
        this.emailText = (SpannableSetTextView) _bindings[3];
        this.emailText.setTag(null);
        this.actionText = (SpannableSetTextView) _bindings[1];
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns false for any id other than the contact's, so the caller can tell the value was not
     * accepted here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (20 != variableId) {
            return false;
        }
        setContact((ContactCompany) variable);
        return true;
    }

    public void setContact(ContactCompany contact) {
        this.contact = contact;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContact((ContactCompany) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeContact(ContactCompany contact, int fieldId) {
        // Only field id 0 is handled. It sets bit 1, which makes hasPendingBindings report true,
        // but executeBindings tests only bit 2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 2 comes only from invalidateAll, so a pass with only bit 1 set writes nothing to the
        // views.
        if ((dirtyFlags & 2) != 0) {
            ContactCompany.bindPhoneNumber(this.phoneText, "1600-0000");
            ContactCompany.bindEmail(this.emailText, "help@support.example");
            ContactCompany.bindLinkText(this.actionText, "바로가기");
        }
    }
}
