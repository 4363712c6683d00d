/*
 * Copies the average, review count, sticker text and favorite count for the menu header out of a
 * store map, passing both counts through CountUtils with size 3.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;

import java.util.HashMap;

import norsavio.baedaltong.season2.util.CountUtils;

public class DtoDetailHeaderMenu
{
	public String strAverage;
	public String strAverageNum;
	
	public String strStickerText;
	
	public String strFavoriteCnt;
	public boolean bIsFavorite;

	public DtoDetailHeaderMenu( Context aContext, HashMap<String, String> store_dict )
	{
		super();
		
		strAverage = null;
		strAverageNum = null;
		strStickerText = null;
		strFavoriteCnt = null;
		bIsFavorite = false;
		
		strAverage = store_dict.get("average");
		strAverageNum = store_dict.get("average_num");
		strAverageNum = CountUtils.getCountStringWithSize(strAverageNum, 3);

		strStickerText = store_dict.get("sticker_box1_text");

		strFavoriteCnt = store_dict.get("favorite_sum");
		strFavoriteCnt = CountUtils.getCountStringWithSize(strFavoriteCnt, 3);

		// This is true only for the exact string "1"; a missing key, "0" or "Y" all give false.
		bIsFavorite = "1".equals( store_dict.get("favorite_yn") );
	}
}
