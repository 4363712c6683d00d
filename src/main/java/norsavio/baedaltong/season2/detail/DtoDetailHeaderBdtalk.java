/*
 * Pulls the review and reward figures shown on the talk header out of a store map. Absent or empty
 * star counts stay 0 and absent texts stay null. Present but non-numeric values make the parse
 * calls throw NumberFormatException.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import norsavio.baedaltong.season2.util.CountUtils;

public class DtoDetailHeaderBdtalk {

	public String strAverage;
	public String strAverageNum;


	public int nAverageStar5 = 0;
	public int nAverageStar4 = 0;
	public int nAverageStar3 = 0;
	public int nAverageStar2 = 0;
	public int nAverageStar1 = 0;

	public String strCallPoint;
	public String strCallOkcashbag;
	public String strMobilePoint;
	public String strMobileOkcashbag;
	
	public DtoDetailHeaderBdtalk( Context aContext, HashMap<String, String> store_dict ) {

		// These nulls are overwritten below and only matter for the two mobile fields, which stay
		// null when their key is missing or empty.
		strAverage = null;
		strAverageNum = null;
		strCallPoint = null;
		strCallOkcashbag = null;
		strMobilePoint = null;
		strMobileOkcashbag = null;


		strAverage = store_dict.get("average");
		strAverageNum = store_dict.get("average_num");
		strAverageNum = CountUtils.getCountStringWithSize( strAverageNum, 3);

		strCallPoint = store_dict.get("point");
		strCallOkcashbag = store_dict.get("okcashbag");
		String mMobilePoint = store_dict.get("settelPoinRate");
		// Round-tripping through float normalizes the text, e.g. "2.50" becomes "2.5" and "3"
		// becomes "3.0". The call values above stay as raw strings.
		if ( !TextUtils.isEmpty( mMobilePoint ) ) {
			strMobilePoint = String.valueOf( Float.parseFloat( mMobilePoint ) );
		}
		String mMobileOkcashbag = store_dict.get("settleOkCashbagRate");
		if ( !TextUtils.isEmpty(mMobileOkcashbag) ) {
			strMobileOkcashbag = String.valueOf( Float.parseFloat( mMobileOkcashbag ) );
		}
		
		
		
		String strAverage1 = store_dict.get("average1");
		if ( !TextUtils.isEmpty( strAverage1) ) {
			// Each star bucket is parsed as a whole number, so "12" gives 12 while "1.5" would
			// throw.
			nAverageStar1 = Integer.valueOf(strAverage1);
		}

		String strAverage2 = store_dict.get("average2");
		if ( !TextUtils.isEmpty( strAverage2) ) {
			nAverageStar2 = Integer.valueOf(strAverage2);
		}

		String strAverage3 = store_dict.get("average3");
		if ( !TextUtils.isEmpty( strAverage3) ) {
			nAverageStar3 = Integer.valueOf(strAverage3);
		}

		String strAverage4= store_dict.get("average4");
		if ( !TextUtils.isEmpty( strAverage4) ) {
			nAverageStar4 = Integer.valueOf(strAverage4);
		}

		String strAverage5= store_dict.get("average5");
		if ( !TextUtils.isEmpty( strAverage5) ) {
			nAverageStar5 = Integer.valueOf(strAverage5);
		}
		
		
		
		

	}
}
