/*
 * Models one shop review parsed from XML by Simple XML, with its comments and recommends as inline
 * child lists. It serves an expandable RecyclerView as a parent row whose children are its
 * comments. The derived values, the image list and the member grade, are computed on first request
 * and cached in package-private fields that the parcel wrapper also copies.
 */
package norsavio.baedaltong.season2.app.model;

import android.text.TextUtils;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.YnUtils;

/**
 * The comments list is the child list for the Parent interface. XML attributes that are absent keep
 * the defaults below.
 */
@Parcel
@Root(strict = false)
public class ShopReviewItem implements Parent<ShopReviewCommentItem> {
    @Attribute(required = false)
    public String talk_seqno = null;

    @Attribute(required = false)
    public String m_name = null;

    @Attribute(required = false)
    public String s_name = null;

    @Attribute(required = false)
    public String regdt = null;

    @Attribute(required = false)
    public float average = 0.0f;

    @Attribute(required = false)
    public String contents = null;

    @Attribute(required = false)
    public String m_usrcode = null;

    @Attribute(required = false)
    public String m_device_kind = null;

    @Attribute(required = false)
    public String s_code = null;

    @Attribute(required = false)
    public String m_grade = null;

    @Attribute(required = false)
    public String m_nonmember_yn = null;

    @Attribute(required = false)
    public String real_order_yn = null;

    @Attribute(required = false)
    public String image = null;

    @Attribute(required = false)
    public String image2 = null;

    @Attribute(required = false)
    public String image3 = null;

    @Attribute(required = false)
    public String image4 = null;

    @Attribute(required = false)
    public int comment_cnt = 0;

    @Attribute(required = false)
    public int like_cnt = 0;

    @Attribute(required = false)
    public String t_blind_yn = null;

    @ElementList(empty = false, entry = "comment", inline = true, required = false)
    public List<ShopReviewCommentItem> shopReviewCommentItems = null;

    @ElementList(empty = false, entry = "like", inline = true, required = false)
    public List<ShopReviewRecommendItem> shopReviewRecommendItems = null;

    @Attribute(required = false)
    public float talk_average = 0.0f;

    @Attribute(required = false)
    public float store_average = 0.0f;

    /**
     * The default of -1 marks the attribute as absent, and getReviewAverage switches on it.
     */
    @Attribute(required = false)
    public int average_num = -1;

    /**
     * Null until getReviewImageList first runs. After that it holds the non-empty image strings in
     * the order image, image2, image3, image4.
     */
    ArrayList<String> mImageList = null;
    int mMemberGrade = 0;

    /**
     * The list is built only once, so later edits to the image fields are not reflected. The
     * cached list itself is returned, so changes a caller makes to it stay in the cache.
     */
    public List<String> getReviewImageList() {
        if (null == mImageList) {
            mImageList = new ArrayList<>();

            if (!TextUtils.isEmpty(image)) mImageList.add(image);
            if (!TextUtils.isEmpty(image2)) mImageList.add(image2);
            if (!TextUtils.isEmpty(image3)) mImageList.add(image3);
            if (!TextUtils.isEmpty(image4)) mImageList.add(image4);
        }

        return mImageList;
    }

    public boolean isNonMember() {
        return YnUtils.isYes(m_nonmember_yn);
    }

    public boolean isBlindReview() {
        return YnUtils.isYes(t_blind_yn);
    }

    /**
     * Uses the same rule as the comment item: a digit-only m_grade from 1 to 5 is used, and
     * anything else gives 1. The result is cached after the first call.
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

    /**
     * When average_num is present (0 or more), talk_average is used; otherwise average is used.
     * For example, average_num 0 returns talk_average even if average is set.
     */
    public float getReviewAverage() {
        if (average_num >= 0) {
            return talk_average;
        } else {
            return average;
        }
    }

    /**
     * Returns true when any non-null recommend entry carries the given user code. myUserCd must
     * not be null, because equals is called on it for each non-null entry.
     */
    public boolean isRecommended(String myUserCd) {
        if (ArrayUtils.isNotEmpty(shopReviewRecommendItems)) {
            for (ShopReviewRecommendItem item : shopReviewRecommendItems) {
                if (null != item && myUserCd.equals(item.m_usrcode)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public List<ShopReviewCommentItem> getChildList() {
        // Never returns null. With no comments, a fresh empty list is returned without being
        // stored, so adding to it does not reach the review.
        return null != shopReviewCommentItems ? shopReviewCommentItems : new ArrayList<ShopReviewCommentItem>();
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every review row starts expanded, with its comments shown.
        return true;
    }
}
