/*
 * Carries the ready-to-show text for a store's extra-information screen and can be passed between
 * components as a Parcelable. The map constructor turns raw store fields and the coupon list into
 * display strings, using string resources from BdtApplication's context. The Parcel constructor
 * and writeToParcel move the fifteen strings unchanged.
 */
package norsavio.baedaltong.season2.detail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.YnType;

public class DtoDetailMore implements Parcelable{
	
	/**
	 * Android uses this to rebuild instances from a Parcel, delegating to the Parcel constructor.
	 */
	public static final Parcelable.Creator<DtoDetailMore> CREATOR = new Creator<DtoDetailMore>() {
		
		@Override
		public DtoDetailMore[] newArray(int size) {
			return new DtoDetailMore[size];
		}
		
		@Override
		public DtoDetailMore createFromParcel(Parcel source) {
			return new DtoDetailMore( source );
		}
	};

	public String mName;					// Name
	public String mCode;					// Code
	public String mPointCall;				// Point for call
	public String mPointMobile;				// Point for mobile
	public String mCoupon;					// Info of coupon
	public String mNotify;					// Notify of owner
	public String mIntroduction;			// Introduction of store
	public String mInterviewUrl;			// Interview URL
	public String mPhoneNumber;				// Phone Call
	public String mDeliveryPossible;		// Delivery possible
	public String mCreditPossible;			// Credit card possible
	public String mDeliveryArea;			// Delivery area
	public String mOpenTime;				// Delivery open time 
	public String mLeastOrderMoney;			// Least delivery money
	public String mOriginPlace;				// Origin of food

	
	public DtoDetailMore( Parcel in )
	{
		// Reads must follow the exact order in which writeToParcel writes; swapping two lines on
		// either side silently shifts every later field.
		mName = in.readString();
		mCode = in.readString();
		mPointCall = in.readString();
		mPointMobile = in.readString();
		mCoupon = in.readString();
		mNotify = in.readString();
		mIntroduction = in.readString();
		mInterviewUrl = in.readString();
		mPhoneNumber = in.readString();
		mDeliveryPossible = in.readString();
		mCreditPossible = in.readString();
		mDeliveryArea = in.readString();
		mOpenTime = in.readString();
		mLeastOrderMoney = in.readString();
		mOriginPlace = in.readString();
	}
	
	public DtoDetailMore(String s_name, String s_code, HashMap<String, String> store_dict, ArrayList<HashMap<String, String>> coupon_arr)
	{
		mName = s_name;
		mCode = s_code;
		
		int nCallPoint = 0;
		int nCallOKCashBag = 0;
		float nMobilePoint = 0;
		float nMobileOKCashBag = 0;
		
		// Call values are parsed as integers and mobile values as floats, so a call value like
		// "1.5" throws NumberFormatException while the mobile rates accept it. Missing or empty
		// values count as 0.
		String strCallPoint = store_dict.get("point");
		if(!TextUtils.isEmpty(strCallPoint)){
			nCallPoint = Integer.valueOf(strCallPoint);
		}
		
		String strCallOKCashBag = store_dict.get("okcashbag");
		if(!TextUtils.isEmpty(strCallOKCashBag)){
			nCallOKCashBag = Integer.valueOf(strCallOKCashBag);
		}
		
		String strMobilePoint = store_dict.get("settelPoinRate");
		if(!TextUtils.isEmpty(strMobilePoint)){
			nMobilePoint = Float.valueOf(strMobilePoint);
		}
		
		String strMobileOKCashBag = store_dict.get("settleOkCashbagRate");
		if(!TextUtils.isEmpty(strMobileOKCashBag)){
			nMobileOKCashBag = Float.valueOf(strMobileOKCashBag);
		}
		
		// For example, point "3" and okcashbag "0" sum to 3, so the call template is filled with 3
		// and 0. Both "0", or both missing, give the empty-point text.
		if(nCallPoint + nCallOKCashBag <= 0){
			mPointCall = BdtApplication.getContext().getString(R.string.text_store_detail_more_point_empty);
		} else {
			mPointCall = String.format(BdtApplication.getContext().getString(R.string.text_store_detail_more_point_call),
					nCallPoint,
					nCallOKCashBag);
		}
		
		// The rates are summed as floats, so "0.5" with an empty second rate gives 0.5 and the
		// mobile line is shown.
		if (nMobilePoint + nMobileOKCashBag <= 0) {
			mPointMobile = BdtApplication.getContext().getString(R.string.text_store_detail_more_point_empty);
		} else {
			// Unlike the call line, this formats the original strings, so "2.50" is shown as
			// written; an empty rate appears as "0".
			mPointMobile = String.format(BdtApplication.getContext().getString(R.string.text_store_detail_more_point_mobile),
					TextUtils.isEmpty(strMobilePoint) ? "0" : strMobilePoint,
					TextUtils.isEmpty(strMobileOKCashBag) ? "0" : strMobileOKCashBag); 
		}
		
		// A null or empty list leaves mCoupon null, and one coupon shows its name. With more, the
		// first name is shown with the count of the rest, e.g. three coupons give the first name
		// and 2.
		if(coupon_arr != null && !coupon_arr.isEmpty()){
			if(coupon_arr.size() > 1){
				String strCouponName = coupon_arr.get(0).get("coupon_name");
				mCoupon = String.format(BdtApplication.getContext().getString(R.string.text_store_detail_more_coupon_content), strCouponName, coupon_arr.size() - 1);
			} else {
				mCoupon = coupon_arr.get(0).get("coupon_name");
			}
		}
		
		mNotify = store_dict.get("store_ceo_notice");
		
		// The description is followed by a blank line only when it is present, then come the
		// resource prefix and the best menu. With neither, mIntroduction is an empty string, not
		// null.
		StringBuffer sb = new StringBuffer();
		String strDescription = store_dict.get("s_desc");
		if ( !TextUtils.isEmpty( strDescription ) ) {
			sb.append( strDescription );
			sb.append( "\r\n\r\n" );
		}
		
		
		String strBestMenu = store_dict.get("s_best_menu");
		if ( !TextUtils.isEmpty( strBestMenu ) ) {
			sb.append(BdtApplication.getContext().getString(R.string.text_store_detail_more_introduction_content));
			sb.append( strBestMenu );
		}
		
		mIntroduction = sb.toString();
		
		mInterviewUrl = store_dict.get("interview_url");
		
		mPhoneNumber = store_dict.get("s_tel_view");
		
		mDeliveryPossible = StoreUtils.getDeliveryKindWithCode(BdtApplication.getContext(), store_dict.get("s_delivery_kind") );
		
		// Picks one of two resource texts by YnType.getBoolean on "s_card_yn".
		mCreditPossible = YnType.getBoolean( store_dict.get("s_card_yn") )
				? BdtApplication.getContext().getString(R.string.text_store_detail_more_info_credit_possible)
						: BdtApplication.getContext().getString(R.string.text_store_detail_more_info_credit_impossible);
		
		mDeliveryArea = store_dict.get("s_delivery_area");
		
		mOpenTime = store_dict.get("openclosetime");

		mLeastOrderMoney = store_dict.get("s_least_order_money_v2");

		// The newer field is used as it is. Only when it is missing or empty is the older
		// "s_least_order_money" value fed into the v1 resource template.
		if ( TextUtils.isEmpty( mLeastOrderMoney) ) {
			mLeastOrderMoney = String.format(BdtApplication.getContext().getString(R.string.text_store_detail_more_info_delivery_money_v1 ), store_dict.get("s_least_order_money"));
		}
		
		mOriginPlace = store_dict.get("s_food_origin");
		// Missing or empty origin text falls back to a default resource string, so mOriginPlace is
		// never null after this constructor.
		if ( TextUtils.isEmpty( mOriginPlace) ) {
			mOriginPlace = BdtApplication.getContext().getString(R.string.text_store_detail_more_info_origin_place_default);
		}
  } 

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mCode);
		dest.writeString(mPointCall);
		dest.writeString(mPointMobile);
		dest.writeString(mCoupon);
		dest.writeString(mNotify);
		dest.writeString(mIntroduction);
		dest.writeString(mInterviewUrl);
		dest.writeString(mPhoneNumber);
		dest.writeString(mDeliveryPossible);
		dest.writeString(mCreditPossible);
		dest.writeString(mDeliveryArea);
		dest.writeString(mOpenTime);
		dest.writeString(mLeastOrderMoney);
		dest.writeString(mOriginPlace);
	}
	
	
}
