/*
 * Shows the signed-in user's issued coupons in a list. connectServer posts the user code to the
 * coupon API, turns each item_issue child of the XML reply into a string map in item_arr, and
 * refreshes the adapter. The inner adapter binds each map to a recycled row. A missing or empty
 * store name makes the row a plus coupon; otherwise it is a store coupon. Tapping a store coupon's
 * button calls use_coupon, which removes that map and refreshes the list when the server returns
 * code "1". Plus coupons send the user to the mobile-order shop screen instead.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class MyCouponView extends MyFragmentActivity {
    private static final String TAG = "MyCouponView";

    /**
     * Reads the enclosing activity's item_arr directly, so getCount and getView always reflect
     * that list. Any change to it must be followed by notifyDataSetChanged so the ListView does
     * not work from an old count.
     */
    public class MyCouponViewListAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        /**
         * getView sets the button's tag to the row position for store coupons and to null for plus
         * coupons. A null tag opens the mobile-order shop, and an Integer tag starts use_coupon
         * for that row. A tag that is not an Integer makes the cast throw, and the catch drops the
         * click silently.
         */
        private View.OnClickListener mCouponListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    goMobileOrderShop();
                } else {
                    try {
                        int position = (Integer) tag;

                        use_coupon(position);
                    } catch (Exception ex) {
                    }
                }
            }
        };

        /**
         * Reads the tag of the row's coupon button, not its own, so a row tap follows the same
         * store/plus split as the button. Store rows open the store detail screen with that row's
         * map.
         */
        private View.OnClickListener mItemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View btn = v.findViewById(R.id.btn_coupon);
                Object tag = btn.getTag();
                if (tag == null) {
                    goMobileOrderShop();
                } else {
                    try {
                        int position = (Integer) tag;
                        HashMap<String, String> dict = item_arr.get(position);
                        goStoreDetail(dict);
                    } catch (Exception ex) {
                    }
                }
            }
        };


        /**
         * The inflater comes from the enclosing activity, so the adapter can only be built once
         * the activity has a context, as initUI does.
         */
        public MyCouponViewListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return item_arr.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return item_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every row uses the single listcell_mycoupon layout, so any recycled view can be rebound
         * to any position.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * For a new view, the child views are looked up once, cached in a ViewHolder stored as the
         * view's tag, and given both listeners; a recycled view only fetches its holder. Every
         * field is then reset from the position's map, because a recycled view still carries the
         * previous row's text, visibility and button tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listcell_mycoupon, parent, false);

                holder.root = convertView.findViewById(R.id.root);
                holder.root.setOnClickListener(mItemListener);

                holder.title = (TextView) convertView.findViewById(R.id.text_coupon_title);
                holder.layoutStore = (View)convertView.findViewById(R.id.layout_store);
                holder.store = (TextView) convertView.findViewById(R.id.text_coupon_store);
                holder.name = (TextView) convertView.findViewById(R.id.text_coupon_name);
                holder.kind = (TextView) convertView.findViewById(R.id.text_coupon_kind);
                holder.money = (TextView) convertView.findViewById(R.id.text_coupon_money);
                holder.limit = (TextView) convertView.findViewById(R.id.text_coupon_limit);
                holder.date = (TextView) convertView.findViewById(R.id.text_coupon_date);
                holder.btnCoupon = (Button) convertView.findViewById(R.id.btn_coupon);
                holder.btnCoupon.setOnClickListener(mCouponListener);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> dict = item_arr.get(position);
            boolean isPlusCoupon = false;
            String store = dict.get("s_name");
            String amountText;

            // A plus coupon hides the store line and reads its amount from coupon_amonut. A store
            // coupon shows the store name and reads coupon_discount_unit.
            if(TextUtils.isEmpty(store)) {
                holder.layoutStore.setVisibility(View.GONE);
                isPlusCoupon = true;
                amountText = dict.get("coupon_amonut");
            } else {
                holder.layoutStore.setVisibility(View.VISIBLE);
                holder.store.setText(store);
                amountText = dict.get("coupon_discount_unit");
            }
            // A missing or non-numeric amount stays 0, which later makes the title fall back to
            // the kind label.
            int amount = 0;
            try {
                amount = Integer.parseInt(amountText);
            } catch (Exception e) {
            }
            // isPoint picks the unit shown in the title: true means won, false means percent. It
            // starts true, and only the c00 and r kinds change it.
            boolean isPoint = true;

            String name;
            if(isPlusCoupon) {
                name = dict.get("plus_coupon_name");
            } else {
                name = dict.get("coupon_name");
            }

            if(name == null) {
                name = "";
            }
            holder.name.setText(name);

            String kind = dict.get("coupon_kind");
            if(kind == null) {
                kind = "";
            }
            kind = kind.toLowerCase(Locale.ENGLISH);
            if ("c00".equals(kind)) { // c00 주문금액할인쿠폰
                holder.kind.setText("주문 금액 할인 쿠폰");
                // For c00, an amount above 100 is shown in won and 100 or less as a percent; for
                // example, 3000 becomes a won discount and 10 becomes a 10% discount.
                isPoint = amount > 100;
            } else if ("c01".equals(kind)) { // c01 음료/음식 교환쿠폰
                holder.kind.setText("음료/음식 교환 쿠폰");
            } else if ("c02".equals(kind)) { // c02 제품 교환 쿠폰
                holder.kind.setText("제품 교환 쿠폰");
            } else if ("p".equals(kind)) { // p 결제금액할인쿠폰
                holder.kind.setText("결제금액 할인 쿠폰");
            } else if ("r".equals(kind)) { // r 결제금액할인쿠폰
                holder.kind.setText("결제금액 할인 쿠폰");
                // The r kind always shows its amount as a percent, while p keeps the default won.
                isPoint = false;
            } else {
                holder.kind.setText("");
            }

            // With an amount of 0, the title repeats the kind label set just above, so that label
            // must be set before this check.
            if (amount > 0) {
                String title = CountUtils.getCountString(amount) + (isPoint ? "원" : "%") + " 할인";
                holder.title.setText(title);
            } else {
                holder.title.setText(holder.kind.getText());
            }

            // Plus coupons always show a minimum order of 0. Store coupons use order_least_money,
            // and a missing value also becomes "0".
            String money;
            if(isPlusCoupon) {
                money = "0";
            } else {
                money = dict.get("order_least_money");
            }
            if (money == null) { money = "0"; }
            holder.money.setText(CountUtils.getCountString(money) + "원");

            // Both kinds of coupon read their validity range from the plus_coupon_ keys and show
            // it as start~end.
            String coupon_stdt = BDTUtils.getDateText(dict.get("plus_coupon_vldstdt"));
            String coupon_enddt = BDTUtils.getDateText(dict.get("plus_coupon_vldenddt"));

            holder.limit.setText(coupon_stdt+"~"+coupon_enddt);

            String regdt = BDTUtils.getDateText(dict.get("regdt"));
            holder.date.setText(regdt);

            // The button tag carries the store/plus split to both listeners. It must be reset on
            // every bind because the same button is reused for other rows.
            if(isPlusCoupon) {
                holder.btnCoupon.setText(R.string.btn_move_coupon_store);
                holder.btnCoupon.setTag(null);
            } else {
                holder.btnCoupon.setText(R.string.btn_use_coupon);
                holder.btnCoupon.setTag(position);
            }

            return convertView;
        }

        /**
         * Caches the row's child views so getView does not search the layout on every bind.
         */
        public class ViewHolder {
            View root;
            TextView title;
            View layoutStore;
            TextView store;
            TextView name;
            TextView kind;
            TextView money;
            TextView limit;
            TextView date;
            Button btnCoupon;
        }
    }

    private MyCouponViewListAdapter adapter;
    private View loadingView;
    private ListView listview;
    /**
     * Rows in server order, one key/value map per item_issue element. connectServer fills it,
     * use_coupon shrinks it, and the adapter reads it.
     */
    private ArrayList<HashMap<String, String>> item_arr = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoupon_view);

        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so returning to this screen records the page again.
        GoogleAnalyticsManager.pageTrack("S2/MyCoupon");
    }

    /**
     * The adapter and loading view must exist before connectServer runs, because its callbacks use
     * both. The loading image's background is cast to an AnimationDrawable and started here; it
     * stays visible until loadingView is hidden.
     */
    public void initUI() {

        adapter = new MyCouponViewListAdapter();
        listview = (ListView) findViewById(R.id.mycoupon_view_listview);
        listview.setAdapter(adapter);

        loadingView = findViewById(R.id.loading_view);

        ImageView animImg = (ImageView) findViewById(R.id.app_loadingview);
        AnimationDrawable frame = (AnimationDrawable) animImg.getBackground();
        frame.start();

        connectServer();
    }

    public void connectServer() {
        String address = "https://m.delivery.example/api/MyBaedaltong_Coupon.php";
        // Sends the login's m_usrcode, or an empty string when none is stored, with interval=12.
        String post = String.format("m_usrcode=%s&interval=12", BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
        ApiConnector ac = new ApiConnector(address, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {

                Element root = doc.getRootElement();

                List<Element> childElements_root = root.getChildren();

                // Only direct children of the root named item_issue become rows; other children
                // are ignored. Each call appends to whatever item_arr already holds.
                for (Element element_root : childElements_root) {
                    String xmlName = element_root.getName();
                    if ("item_issue".equals(xmlName)) {
                        HashMap<String, String> dict = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
                        item_arr.add(dict);
                    }
                }

                adapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                loadingView.setVisibility(View.GONE);
            }
        });
        ac.start();
        // The loading view is shown once the request starts and hidden on both success and
        // failure.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * row is the position at bind time. The entry read at that index is the one removed on
     * success, even if the list changed while the request was out.
     */
    public void use_coupon(final int row) {

        // The request's s_code, coupon_no and coupon_issue_no come from this map. The user id
        // comes from the same login value that connectServer uses.
        HashMap<String, String> dict = item_arr.get(row);
        final HashMap<String, String> usedCoupon = dict;

        String address = BdtApplication.getBaseUrl() + "Coupon_Use.aspx?";
        String post = String.format("s_code=%s&coupon_no=%s&order_type=O00&coupon_password=&usrid=%s&coupon_issue_no=%s",
                dict.get("s_code"), dict.get("coupon_no"),
                BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""),
                dict.get("coupon_issue_no"));

        ApiConnector ac = new ApiConnector(address, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {

                Element root = doc.getRootElement();

                Element child = root.getChild("item");
                // The coupon counts as used only when the reply's item child has code "1". Any
                // other code, a missing item, or a connection failure leaves the list unchanged
                // and shows no message.
                if (child != null) {
                    HashMap<String, String> dict = JDomUtils.getDictionaryFromChildrenElementFromElement(child);
                    String code = dict.get("code");
                    if ("1".equals(code)) {
                        item_arr.remove(usedCoupon);
                        // Refreshing rebinds every remaining row, so each button tag is updated to
                        // its new position.
                        adapter.notifyDataSetChanged();

                        AlertDialog.Builder alert_internet_denied = new AlertDialog.Builder(
                                MyCouponView.this).setTitle("배달통 알림")
                                .setMessage("쿠폰이 사용 처리 되었습니다.")
                                .setPositiveButton("확인", null);
                        alert_internet_denied.show();

                        // The badge refresh is posted 2000 ms later on a Handler created on the
                        // thread running this callback.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AppDefaultCenter.defaultCenter().app.getCouponBadge();
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void didFailedConnectionWithError(int error) {
            }
        });
        ac.start();
    }

    public void backAction(View v) {
        finish();
    }
    
    /**
     * Opens the store screen with the coupon map's store fields. isPremium and isMobileOrder are
     * always sent as false.
     */
    public void goStoreDetail(HashMap<String, String> dict){
        Intent i = new Intent(this, StoreDetail.class);
        i.putExtra("s_name", dict.get("s_name"));
        i.putExtra("s_code", dict.get("s_code"));
        i.putExtra("c_category", dict.get("c_category"));
        i.putExtra("c_category_sub", dict.get("c_category_sub"));
        i.putExtra("isPremium", false);
        i.putExtra("isMobileOrder", false);
        startActivity(i);
        overridePendingTransition(R.anim.pushview, R.anim.pushedview);
    }

    private void goMobileOrderShop() {
        Intent i = new Intent(this, MobilePayShopActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.pushview, R.anim.pushedview);
    }
}
