/*
 * Shows one past order. onCreate takes the order number and store fields from the launching
 * Intent, and connectServer posts the order number to the order-detail API. The reply's order_menu
 * elements fill menu_arr and its order_info element fills order_dict. initUI runs only after that
 * reply, adding one bill row per menu entry and filling the totals, points and orderer fields.
 * writeTalkAction sends order_dict's s_code to Store_WriteBaedalTalk, so it depends on the reply
 * having arrived.
 */
package norsavio.baedaltong.season2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class MyOrderDetail extends MyFragmentActivity{
	
	private static final String TAG = "MyOrderDetail";
	/**
	 * One map per order_menu element, in reply order; each becomes one bill row.
	 */
	ArrayList<HashMap<String,String>> menu_arr = new ArrayList<HashMap<String,String>>();
	/**
	 * Fields of the order_info element. initUI parses its numeric fields with Integer.parseInt, so
	 * a missing or non-numeric value throws there.
	 */
	HashMap<String,String> order_dict = new HashMap<String,String>();
	String order_no;
    String openclosetime;
	String s_name;
    String s_tel;
    String s_best_image;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.myorder_detail);
            super.onCreate(savedInstanceState);
            
            order_no = getIntent().getStringExtra("order_no");
            s_name = getIntent().getStringExtra("s_name");
            s_tel = getIntent().getStringExtra("s_tel");
            s_best_image = getIntent().getStringExtra("s_best_image");
            openclosetime = getIntent().getStringExtra("openclosetime");
            // Without a login, the service_center_store_btn_telcheck button is hidden.
            if(!BdtApplication.isLogin()) {
                Button button = (Button) findViewById(R.id.service_center_store_btn_telcheck);
                button.setVisibility(View.GONE);
            }

            // The list and totals stay empty until the reply arrives; onCreate never calls initUI
            // itself.
            connectServer();
    }
	
	/**
	 * Must run after connectServer has filled menu_arr and order_dict. Each call appends another
	 * set of bill rows to the list box.
	 */
	public void initUI(){
		
		LinearLayout mobileorder_payment_listBox = (LinearLayout) findViewById(R.id.mobileorder_payment_listBox);
		
		//---- 메뉴 리스트 ----//
		for(int i=0; i<menu_arr.size(); i++)
		{
			// Each row is inflated without a parent and added to the list box below. The row
			// layout holds both a bill box and a total box, and only the bill box is shown.
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = mInflater.inflate(R.layout.listcell_mobileorder_payment, null, false);
			
			RelativeLayout listcell_mobileorder_billbox = (RelativeLayout) convertView.findViewById(R.id.listcell_mobileorder_billbox);
			RelativeLayout listcell_mobileorder_totalbox = (RelativeLayout) convertView.findViewById(R.id.listcell_mobileorder_totalbox);
			listcell_mobileorder_totalbox.setVisibility(View.GONE);
			listcell_mobileorder_billbox.setVisibility(View.VISIBLE);
			TextView listcell_mobileorder_billbox_title = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_title);
			TextView listcell_mobileorder_billbox_size = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_size);
			TextView listcell_mobileorder_billbox_option = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_option);
			TextView listcell_mobileorder_billbox_price = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_price);
			TextView listcell_mobileorder_count = (TextView) convertView.findViewById(R.id.listcell_mobileorder_count);
			
			HashMap<String, String> dict = menu_arr.get(i);
			
			//메뉴 이름
			String menu_name = dict.get("menu_name");
			// menu_name, menu_size, menu_price, menu_size_price and opt_price must be present,
			// because a missing key makes length() throw. An empty value is replaced by a
			// placeholder label or "0", while optionName is checked for null instead of empty.
			if(menu_name.length()==0) {
				menu_name = "메뉴 없음";
			}else{
				menu_name = dict.get("menu_name");
			}
			//사이즈
			String menu_size = dict.get("menu_size");
			if(menu_size.length()==0) {
				menu_size = "사이즈 없음";
			}else{
				menu_size = dict.get("menu_size");
			}
			//옵션
			String optionName = dict.get("optionName");
			if(optionName == null) {
				optionName = "옵션 없음";
			}else{
				optionName = dict.get("optionName");
			}
			//메뉴가격
			String menu_price = dict.get("menu_price");
			if(menu_price.length()==0) {
				menu_price = "0";
			}else{
				menu_price = dict.get("menu_price");
			}
			//사이즈가격
			String menu_size_price = dict.get("menu_size_price");
			if(menu_size_price.length()==0) {
				menu_size_price = "0";
			}else{
				menu_size_price = dict.get("menu_size_price");
			}
			//옵션가격
			String opt_price = dict.get("opt_price");
			if(opt_price.length()==0) {
				opt_price = "0";
			}else{
				opt_price = dict.get("opt_price");
			}
			
			// totalPrice stays -1 if any of the three prices is not an integer, and the row then
			// shows "????원". For example, 8000 + 1000 + 500 gives 9500. This is a per-item price
			// and is not multiplied by order_cnt.
			int totalPrice = -1;
			try {
				//메뉴 주문 가격
				totalPrice = Integer.parseInt(menu_price)
						+Integer.parseInt(menu_size_price)
						+Integer.parseInt(opt_price);
			}catch(Exception ex){}
			
			//이름
			listcell_mobileorder_billbox_title.setText(menu_name);
			//사이즈(+가격)
			listcell_mobileorder_billbox_size.setText(menu_size+"(+"+CountUtils.getCountString(Integer.parseInt(menu_size_price))+")");
			//옵션(+가격)
			listcell_mobileorder_billbox_option.setText(optionName+"(+"+CountUtils.getCountString(Integer.parseInt(opt_price))+")");
			//수량
			int cnt = Integer.parseInt(dict.get("order_cnt"));
			//가격
			if(totalPrice>=0){
				listcell_mobileorder_billbox_price.setText(CountUtils.getCountString(totalPrice)+"원");
			}else{
				listcell_mobileorder_billbox_price.setText("????"+"원");
			}
			//수량
			listcell_mobileorder_count.setText(cnt+"개");
			
			// 마지막 부분은 라인 없애기
			if(menu_arr.size()-1==i)
			{
				// The last row hides its divider line so the list does not end with one.
				LinearLayout line = (LinearLayout) convertView.findViewById(R.id.line);
				line.setVisibility(View.GONE);
			}

			mobileorder_payment_listBox.addView(convertView);
		}

		// With no menu entries, the whole list box is hidden.
		if(menu_arr.size() == 0) {
            mobileorder_payment_listBox.setVisibility(View.GONE);
		}



		//---- 총액 ----//
		//총 결제금액
		int total_price = Integer.parseInt(order_dict.get("order_money"));
		// order_money, savePoint, saveCashbag, payment_money, order_pay_point, order_pay_okcashbag
		// and order_pay_coupon are each parsed as int. A missing or non-numeric value throws
		// before the remaining fields are set. Amounts in won get the 원 suffix and cashback
		// amounts get P.
		TextView myorder_detail_total_price = (TextView) findViewById(R.id.myorder_detail_total_price);
		myorder_detail_total_price.setText(CountUtils.getCountString(total_price)+"원");
		//적립 기프티
		int savePoint = Integer.parseInt(order_dict.get("savePoint"));
		//적립 캐시백
		int saveCashbag = Integer.parseInt(order_dict.get("saveCashbag"));
		//적립 기프티
		TextView myorder_detail_save_point = (TextView) findViewById(R.id.myorder_detail_save_point);
		myorder_detail_save_point.setText(CountUtils.getCountString(savePoint)+"원");
		//적립 캐시백
		TextView myorder_detail_save_cashbag = (TextView) findViewById(R.id.myorder_detail_save_cashbag);
		myorder_detail_save_cashbag.setText(CountUtils.getCountString(saveCashbag)+"P");
		//결제 금액
		int payment_money = Integer.parseInt(order_dict.get("payment_money"));
		TextView myorder_detail_pay_method = (TextView) findViewById(R.id.myorder_detail_pay_method);
		// The label puts payMethod from the reply in front of the payment-amount text; a missing
		// payMethod appears as "null".
		myorder_detail_pay_method.setText(order_dict.get("payMethod") +" 결제금액");
		//결제 금액
		TextView myorder_detail_pay_amount = (TextView) findViewById(R.id.myorder_detail_pay_amount);
		myorder_detail_pay_amount.setText(CountUtils.getCountString(payment_money)+"원");
		//사용 포인트
		int order_pay_point = Integer.parseInt(order_dict.get("order_pay_point"));
		//사용 캐시백
		int order_pay_okcashbag = Integer.parseInt(order_dict.get("order_pay_okcashbag"));
		//사용 쿠폰
		int order_pay_coupon = Integer.parseInt(order_dict.get("order_pay_coupon"));
		//사용 포인트
		TextView myorder_detail_use_gifti = (TextView) findViewById(R.id.myorder_detail_use_gifti);
		myorder_detail_use_gifti.setText(CountUtils.getCountString(order_pay_point)+"원");
		//사용 캐시백
		TextView myorder_detail_use_cashbag = (TextView) findViewById(R.id.myorder_detail_use_cashbag);
		myorder_detail_use_cashbag.setText(CountUtils.getCountString(order_pay_okcashbag)+"P");
		//사용 쿠폰
		TextView myorder_detail_use_coupon = (TextView) findViewById(R.id.myorder_detail_use_coupon);
		myorder_detail_use_coupon.setText(CountUtils.getCountString(order_pay_coupon)+"원");

		//---- 주문자 정보 ----//
		//주문자 이름
		TextView myorder_detail_info_name = (TextView) findViewById(R.id.myorder_detail_info_name);
		// The orderer's name, phone and address are taken straight from order_dict with no
		// fallback.
		myorder_detail_info_name.setText(order_dict.get("m_name"));
		//주문자 연락처
		TextView myorder_detail_info_phone = (TextView) findViewById(R.id.myorder_detail_info_phone);
		myorder_detail_info_phone.setText(order_dict.get("m_tel_dec"));
		//주소 
		TextView myorder_detail_info_address = (TextView) findViewById(R.id.myorder_detail_info_address);
		myorder_detail_info_address.setText(order_dict.get("s_address"));
	}
	
	public void connectServer() {
		
		String address = BdtApplication.getBaseUrl() + "MyBaedaltong_Order_Detail.aspx";
		String post = "order_no="+order_no;
		ApiConnector ac = new ApiConnector(address, post, true);

		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				// Each successful reply is serialized in full and logged before it is parsed.
				XMLOutputter xmlOutPuter = new XMLOutputter();
			    String log = xmlOutPuter.outputString(doc);
			    BLog.d(TAG, "MyOrderDetail"+log);
				
				Element root = doc.getRootElement();
				List<Element> root_ele = root.getChildren();
				
				// Only order_menu and order_info children are read. If there are several
				// order_info elements, they merge into order_dict and later keys replace earlier
				// ones.
				for(Element element : root_ele)
				{
					String xmlName = element.getName();
					if("order_menu".equals(xmlName)){
						
						menu_arr.add(JDomUtils.getDictionaryFromChildrenElementFromElement(element));
					}else if("order_info".equals(xmlName)){
						order_dict.putAll(JDomUtils.getDictionaryFromChildrenElementFromElement(element));
					}
				}

                initUI();
			}
			
			// On failure nothing is shown and initUI never runs.
			@Override
			public void didFailedConnectionWithError(int error) {
				
			}
		});
		ac.start();
	}
	
	public void writeTalkAction(View v){
		Intent i = new Intent(this, Store_WriteBaedalTalk.class);
		i.putExtra("s_name", s_name);
		// s_code comes from order_dict and is null until the reply has been parsed; the other
		// extras come from the launching Intent.
		i.putExtra("s_code", order_dict.get("s_code"));
        i.putExtra("s_tel", s_tel);
        i.putExtra("s_img", s_best_image);
        i.putExtra("openclosetime", openclosetime);
		startActivity(i);
		overridePendingTransition(R.anim.pushview, R.anim.pushedview);
	}
	
	/**
	 * Both back paths finish with the pop animation pair, the reverse of the push pair used when
	 * opening screens.
	 */
	public void backAction(View v){
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
