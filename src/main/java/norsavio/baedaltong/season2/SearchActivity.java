/*
 * Search screen that places a Tab1_SearchView fragment in the layout_search container and, on
 * first window focus, sets up the category label from the intent's index, category and title
 * extras. The label's selected state comes from a static flag shared by all instances. Back
 * presses unwind the fragment back stack before the activity closes.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class SearchActivity extends MyFragmentActivity{
	
    private static final String TAG = "SearchActivity";  
    public static final String KEY_INDEX = "index";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_TITLE = "title";
    
	/**
	 * Static, so a value passed to setChecked lasts for the process and applies to every later
	 * SearchActivity; it is read only when the label is configured.
	 */
	private static boolean isChecked = true;

	public static void setChecked(boolean isCheck){
		isChecked = isCheck ;
	}
	
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// the current version's SearchActivity holds activity_search
		setContentView(R.layout.activity_search_tab1);

		// 처음에 보여줄 뷰 
		Tab1_SearchView searching_frag = new Tab1_SearchView();
		// Tells the fragment which container it was placed in.
		searching_frag.parentViewID = R.id.layout_search;
		FragmentTransaction frag_tran1 = getSupportFragmentManager().beginTransaction();
		frag_tran1.replace(R.id.layout_search, searching_frag, Tab1_SearchView.class.getName());
		frag_tran1.commit();
		
		isFirst = true;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();

		GoogleAnalyticsManager.pageTrack("S2/Home/Search");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// commit only schedules the transaction, so the label inside the fragment's view is looked
		// up here, once, on the first time the window gains focus; tv is still checked for null.
		if(isFirst && hasFocus){
			isFirst = false;
			
		   	   int index = getIntent().getIntExtra(KEY_INDEX, 0);
		   	   String category = getIntent().getStringExtra(KEY_CATEGORY);
		   	   String title = getIntent().getStringExtra(KEY_TITLE);

		   	   View v = findViewById(R.id.layout_search);
		   	   
		   	   TextView tv = (TextView) v.findViewById(R.id.text_check_category);
		   	   if( tv != null ){
		   	       // The category is stored as the label's tag; index 0 hides the label, any other
		   	       // index shows the title followed by "에서 검색".
		   	       tv.setTag(category);
		   	   	   tv.setSelected(isChecked);

		   	   	   if(index == 0){
		   	   		   tv.setVisibility(View.GONE);
		   	   	   }else{
		   	   		   tv.setVisibility(View.VISIBLE);
		   	   		   tv.setText(title+"에서 검색");
		   	   	   }
		   	   }
		}
	}

    @Override
    public void onBackPressed()
    {
        // Pops one fragment off the back stack when there is one, otherwise closes the activity.
        if(getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            super.onBackPressed();
        }
        else {
            getSupportFragmentManager().popBackStack();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }
}
