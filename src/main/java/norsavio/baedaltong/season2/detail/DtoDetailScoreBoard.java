/*
 * Reads the order sum and total score from a score map as ints: 0 when missing or empty, and
 * NumberFormatException when they are not whole numbers. The two repeat-order texts are kept raw
 * and may be null.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class DtoDetailScoreBoard {
	
	public int nOrderSum;
	public String strReOrder;
	public String strReOrderPost;
	public int nBScore;
	
	public DtoDetailScoreBoard( Context aContext, HashMap<String, String> b_score_dict ) {
		nOrderSum = 0;
		strReOrder = null;
		strReOrderPost = null;
		nBScore = 0;
		
		String strOrderSum = b_score_dict.get("order_sum");
		
		if(!TextUtils.isEmpty( strOrderSum )){
			nOrderSum = Integer.valueOf(strOrderSum);	
		}
		
		strReOrder = b_score_dict.get("repeat_order");
		strReOrderPost = b_score_dict.get("repeat_order_text");
		
		String strBScore = b_score_dict.get("total");
		
		if(!TextUtils.isEmpty( strBScore ) ){
			nBScore = Integer.valueOf(strBScore);
		}
		
	}
}
