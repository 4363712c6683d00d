/*
 * Lets a user find the login ids tied to this device, or to a name and phone number, and pick one
 * to fill into the login screen. On first creation initUI wires the buttons and binds a
 * FindEmailAdapter to the shared email_arr list, then getEmaillist asks the server for ids by
 * device identifier. getEmaillist and findIdAction both clear email_arr, hide the empty view,
 * start an ApiConnector and show a progress dialog. On success each item element's attributes
 * become one map in email_arr, the adapter is notified, and hideProgress shows the empty view if
 * nothing came back.
 */
package norsavio.baedaltong.season2.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class FindLoginIdFragment extends ObserverFragment
{
	private static final String TAG = "FindLoginIdFragment";
	
	RelativeLayout relativelayout_login_top;
	EditText edittext_find_name, edittext_find_phone;
	ImageButton btn_baedaltong_send_email, btn_find_member_id;
	
	FindEmailAdapter adapter;
	ArrayList<String> items;
	/**
	 * Shared with the adapter, which keeps this same list reference, so lookups must clear and
	 * refill it in place and then call notifyDataSetChanged rather than assign a new list.
	 */
	ArrayList<HashMap<String, String>> email_arr = new ArrayList<HashMap<String, String>>();
	ListView listview;
	FragmentManager fm;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// The fragment keeps its view across back-stack round trips, so a returning view still
		// attached to an old parent is detached first; Android refuses to add a view that already
		// has a parent. initUI and the first lookup run only when the view is first inflated.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent != container) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.loginview_findid, null);
			
			initUI();   	
			// Must follow initUI, because the reply handler calls notifyDataSetChanged on the
			// adapter that initUI creates.
			getEmaillist();
        }
		return view;
	}

	void initUI(){			
		
		Button findBtn=(Button)view.findViewById(R.id.loginview_findid_findbtn);
		findBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name=((EditText)view.findViewById(R.id.loginview_findid_name_et)).getText().toString();
				String phone=((EditText)view.findViewById(R.id.loginview_findid_phone_et)).getText().toString();
				
				// The name is checked before the phone; either failure shows an alert and sends no
				// request.
				if(name.length()==0){
					new AlertDialog.Builder(getActivity()).setMessage("닉네임(성명)을 입력해주세요.").setPositiveButton("확인", null).show();
				}else if(phone.length()<=0){
					new AlertDialog.Builder(getActivity()).setMessage("휴대폰번호를 입력해주세요.").setPositiveButton("확인", null).show();
				}else{
					findIdAction(name, phone);
				}
				
				// The keyboard is hidden after every tap, whether or not the input passed the
				// checks.
				InputMethodManager mgr = (InputMethodManager)getActivity().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);				
			}
			});
			
		
		items = new ArrayList<String>();
		for(int i = 0; i < email_arr.size(); i++) 
			items.add(email_arr.get(i).get("m_usrid"));
		
		
		// The adapter is bound before any reply arrives, so the list starts empty and fills in
		// when a lookup completes.
		listview = (ListView) view.findViewById(R.id.loginview_findid_listview);
		adapter = new FindEmailAdapter(getActivity(), email_arr);
		listview.setAdapter(adapter); 
		listview.setDividerHeight(0);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
			}
		});
		
		// Kept in a field so the back button can pop this fragment off the activity's back stack.
		fm=getActivity().getSupportFragmentManager();
		
		ImageView backbtn=(ImageView)view.findViewById(R.id.ImgBtn_Back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fm.popBackStack();					
			}
		});
		
		
		Button call_btn=(Button)view.findViewById(R.id.findacount_call_btn);
		call_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				Uri number = Uri.parse("tel:15550100");
				Intent intent = new Intent(Intent.ACTION_CALL, number);			
				startActivity(intent);				
			}
		});

		Button email_btn=(Button)view.findViewById(R.id.findacount_email_btn);
		email_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The chooser lets the user pick the sending app from those that accept
				// ACTION_SEND with this MIME type.
				String[] mailto = { "help@support.example" };
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("application/vnd.test.com");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
				startActivity(Intent.createChooser(sendIntent, "Send test file via email"));
						
			}
		});
	}
	/**
	 * Looks up ids registered to this device, sending only the device identifier from
	 * BdtApplication as the query parameter.
	 */
	public void getEmaillist(){
		// Clearing and hiding the empty view removes a stale no-results state while the request
		// runs; hideProgress shows it again only if the reply adds nothing.
		email_arr.clear(); 
		view.findViewById(R.id.emptyView).setVisibility(View.GONE);
		String address;
		address = BdtApplication.getBaseUrl() + "Member_Email.aspx?identifier=" + BdtApplication.getDeviceId_2();
			
		ApiConnector ac = new ApiConnector(address);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element root = doc.getRootElement();
				
				List<Element> childElements_root = root.getChildren();
				// Only direct children named item are read; each one's attributes, such as
				// m_usrid, become one map appended to email_arr.
				for (Element element_root : childElements_root) {
					if ("item".equals(element_root.getName())) {	
						email_arr.add(JDomUtils.getDictionaryByAttributeFromElement(element_root));
					}
				}		
				adapter.notifyDataSetChanged();
				hideProgress();
				
			}
			
			// On failure email_arr stays empty, so hideProgress reveals the empty view.
			@Override
			public void didFailedConnectionWithError(int error) {
				hideProgress();
			}
		});			
		ac.start();
		
		showProgress();	
	}
	/**
	 * Created on the first showProgress and reused afterwards; it is not cancelable, so only a
	 * callback's hideProgress closes it.
	 */
	private ProgressDialog mProgress;
	private void showProgress() {
		if (mProgress == null) {
			mProgress = new ProgressDialog(getActivity());
			mProgress.setCancelable(false);
			mProgress.setMessage("아이디를 조회하고 있습니다.");
		}
		mProgress.show();
	}
	
	private void hideProgress() {
		if ( mProgress != null && mProgress.isShowing() ) {
			mProgress.dismiss();
		}
		// Runs on every finish path, so an empty list after success, failure or an encoding error
		// reveals the empty view.
		if(email_arr.size()<=0){
			view.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends the same support mail intent as the email button wired in initUI.
	 */
	public void sendEmail(View v) { 
	  	String[] mailto = { "help@support.example" };
 	  	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	  	sendIntent.setType("application/vnd.test.com");
	  	sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
	  	startActivity(Intent.createChooser(sendIntent, "Send test file via email"));  
	}
	
	/**
	 * Both fields are URL-encoded as UTF-8 so spaces and non-ASCII names survive the query string;
	 * for example a name a b is sent as m_name=a+b. device_kind is fixed to D02.
	 */
	public void findIdAction(String name,String phone){
		email_arr.clear(); 
		view.findViewById(R.id.emptyView).setVisibility(View.GONE);
		try {
			String address = BdtApplication.getBaseUrl() + "Member_Email.aspx?m_name=" + URLEncoder.encode(name,"utf-8") + "&m_tel="+URLEncoder.encode(phone,"utf-8")+"&device_kind=D02";
			ApiConnector ac = new ApiConnector(address,null,false);
			
			ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void didFinishConnectionWithDoc(Document doc) {
					Element root = doc.getRootElement();
					
					List<Element> childElements_root = root.getChildren();
					for (Element element_root : childElements_root) {
						if ("item".equals(element_root.getName())) {	
							email_arr.add(JDomUtils.getDictionaryByAttributeFromElement(element_root));
						}
					}		
					adapter.notifyDataSetChanged();	
					hideProgress();
				}
				
				@Override
				public void didFailedConnectionWithError(int error) {	
					hideProgress();
				}
			});			
			ac.start();
			
			showProgress();
		}catch(UnsupportedEncodingException e){
			hideProgress();
			return;
		}
	}
	/**
	 * Binds each map in the shared list to an address-style cell showing its m_usrid and a select
	 * button.
	 */
	class FindEmailAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, String>> arr_Item;
		LayoutInflater mInflater;		
		FragmentActivity context;
		public FindEmailAdapter(FragmentActivity context, ArrayList<HashMap<String, String>> address_arr) {
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			arr_Item = address_arr; 
			this.context=context;
		}

		@Override
		public int getCount() {  
			return arr_Item.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) { 
			return arr_Item.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift whenever the list is refilled.
			return position;
		}
		
		@Override
		public int getViewTypeCount() {			
			return 1;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {		 
			
			 // The cell layout's remove control is hidden once at inflation; recycled cells keep
			 // it hidden.
			 if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listcell_address, parent, false); 
				View remove=convertView.findViewById(R.id.listcell_address_remove);
				if(remove!=null)remove.setVisibility(View.GONE);
			}
			 
			 // The select listener is set on every bind, so a recycled cell captures the map of
			 // its current position.
			 final HashMap<String, String> dict = arr_Item.get(position);
			 
			 TextView find_address=(TextView)convertView.findViewById(R.id.listcell_address_txt);
			 find_address.setText(dict.get("m_usrid"));
			 
			 Button findlocation_select=(Button)convertView.findViewById(R.id.listcell_address_btn);
			 findlocation_select.setText("선택");
			 findlocation_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					FragmentManager fm = context.getSupportFragmentManager();
					// fill in the login id and return to the login screen
					((LoginBaseActivity)context).newFragment1.setIdField(dict.get("m_usrid"));
					// Each pop undoes one back-stack transaction: the first closes this screen and
					// the second the screen that pushed it.
					fm.popBackStack();
					fm.popBackStack();
				}
			});

			return convertView;
		}
	}
}
