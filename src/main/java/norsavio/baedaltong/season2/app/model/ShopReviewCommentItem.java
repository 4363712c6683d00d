/*
 * Holds one comment on a shop review, filled from optional XML attributes by Simple XML and
 * carried in Parcels through Parceler. Attributes that are absent stay null.
 */
package norsavio.baedaltong.season2.app.model;

import android.text.TextUtils;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.util.YnUtils;

@Parcel
@Root(strict = false)
public class ShopReviewCommentItem {
    @Attribute(required = false)
    public String comment_seqno = null;

    @Attribute(required = false)
    public String m_name = null;

    @Attribute(required = false)
    public String m_usrcode = null;

    @Attribute(required = false)
    public String regdt = null;

    @Attribute(required = false)
    public String contents = null;

    @Attribute(required = false)
    public String m_grade = null;

    @Attribute(required = false)
    public String m_nonmember_yn = null;

    /**
     * Cache for getMemberGrade, where 0 means not yet derived. It is package-private so the parcel
     * wrapper can copy it.
     */
    int mMemberGrade = 0;

    public boolean isNonMember() {
        return YnUtils.isYes(m_nonmember_yn);
    }

    /**
     * Returns m_grade as an int in the range 1 to 5, falling back to 1 when it is empty, not all
     * digits or out of range. For example "3" gives 3, while "7" or "abc" gives 1. The result is
     * cached on first call, so later changes to m_grade are not seen.
     */
    public int getMemberGrade() {
        if (mMemberGrade > 0) {
            return mMemberGrade;
        }

        mMemberGrade = 1;
        if (!TextUtils.isEmpty(m_grade) && TextUtils.isDigitsOnly(m_grade)) {
            int grade = Integer.parseInt(m_grade);
            if (1 <= grade && 5 >= grade) {
                mMemberGrade = grade;
            }
        }

        return mMemberGrade;
    }
}
