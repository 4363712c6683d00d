/*
 * Inflates the menu-header layout, and SetData copies a DtoDetailHeaderMenu into the average,
 * count, sticker and favorite texts. It also sets the favorite area's selected state and tag, and
 * wires the click handling. A null DTO leaves the views untouched.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;

public class LayoutDetailHeaderMenu extends LinearLayout {
	
	private static final String TAG = "LayoutDetailHeaderMenu";
	
	public LayoutDetailHeaderMenu(Context context) {
		super(context);
		init();
	}

	public LayoutDetailHeaderMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.layout_detail_header_menu, this,  true);
	}
	
	/**
	 * The same clickListener goes on both the favorite area and the whole header container. A
	 * listener that needs to tell them apart has to check which view was clicked.
	 */
	public void SetData(DtoDetailHeaderMenu detailHeaderMenu, View.OnClickListener clickListener){
		if(detailHeaderMenu != null){
			TextView TxtV_Grade = ((TextView)findViewById(R.id.TxtV_Menu_Average));
			TextView TxtV_Grade_Count = ((TextView)findViewById(R.id.TxtV_Menu_Average_Num));
			TextView TxtV_Sticker = ((TextView)findViewById(R.id.TxtV_Sticker));
			TextView TxtV_Favorite = ((TextView)findViewById(R.id.TxtV_Favorite));
			LinearLayout Lin_Favorite = ((LinearLayout)findViewById(R.id.Lin_Favorite));
			LinearLayout Lin_Header_Menu = ((LinearLayout)findViewById(R.id.Lin_Header_Menu));
			
			TxtV_Grade.setText(detailHeaderMenu.strAverage);
			TxtV_Grade_Count.setText(detailHeaderMenu.strAverageNum);
			TxtV_Sticker.setText(detailHeaderMenu.strStickerText);
			TxtV_Favorite.setText(detailHeaderMenu.strFavoriteCnt);
			Lin_Favorite.setOnClickListener(clickListener);
			// The selected state and the tag both mirror bIsFavorite. The Boolean tag lets the
			// click listener read the current favorite state from the clicked view alone, for
			// example Boolean.TRUE when the store is already a favorite.
			Lin_Favorite.setSelected(detailHeaderMenu.bIsFavorite);
			Lin_Favorite.setTag(Boolean.valueOf(detailHeaderMenu.bIsFavorite));
			Lin_Header_Menu.setOnClickListener(clickListener);
		}
	}

}
