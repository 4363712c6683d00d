/*
 * Parses the menu count and the review count ("average_num") from a store map as ints, leaving 0
 * when absent or empty; a non-integer value throws NumberFormatException.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class DtoDetailSection {
	
	public int nMenuCnt;
	public int nBdtalkCnt;

	public DtoDetailSection( Context aContext, HashMap<String, String> store_dict ) {

		nMenuCnt = 0;
		nBdtalkCnt = 0;


		String strMenuCnt = store_dict.get("menucnt");
		if(!TextUtils.isEmpty(strMenuCnt)){

			nMenuCnt = Integer.valueOf(strMenuCnt);
		}

		String strBdtalkCnt = store_dict.get("average_num");
		if(!TextUtils.isEmpty(strBdtalkCnt)){
			nBdtalkCnt = Integer.valueOf(strBdtalkCnt);
		}
	}
}
