/*
 * Fragment that loads a store's menu from the store_menu endpoint in two stages and shows it in a
 * single list. The first view creation starts a loading animation, binds a ListCell_Menu adapter
 * to menu_arr and requests the menu groups in mode g. Each returned group triggers a mode m
 * request for that group's items. Each item reply is parsed into one map per menu, appended to
 * menu_arr and followed by an adapter refresh. store_dict must hold "s_code" before the view is
 * first created, since both requests read it.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListCell_Menu;
import norsavio.baedaltong.season2.util.ApiConnector;

/**
 * 가게 > 메뉴 보기
 *
 */
public class StoreDetail_MobileOrder extends ObserverFragment {
    private static final String TAG = "StoreDetail_MobileOrder";
    /**
     * Store data set from outside; only its "s_code" entry is read here.
     */
    public HashMap<String, String> store_dict;
    RelativeLayout loadingView;
    AnimationDrawable frame;
    HashMap<String, Object> menu_set = new HashMap<>();
    ListView listview;
    ListCell_Menu adapter;
    // the menus of every group, as the adapter lists them
    ArrayList<HashMap<String, Object>> menu_arr = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view != null) {
            // A cached view can still be attached to an earlier parent. It is detached first so it
            // can be returned for the new container without having two parents.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent != container) {
                parent.removeView(view);
            }
        } else {
            // Inflated once per fragment instance, and initUI runs only on this path, so the menu
            // requests are made only on first creation.
            view = inflater.inflate(R.layout.mobileorder_rootview, null);
            initUI();
        }
        return view;
    }
    // initialize
    private void initUI() {
        loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);
        ImageView animImg = (ImageView) view
                .findViewById(R.id.app_loadingview);
        // The loading image's background is cast to an AnimationDrawable and started; the loading
        // view stays visible until setList hides it.
        frame = (AnimationDrawable) animImg.getBackground();
        frame.start();
        loadingView.setVisibility(View.VISIBLE);

        listview = (ListView) view.findViewById(R.id.mobileorder_rootview_menu_listview);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setDividerHeight(1);
        // The adapter is built over menu_arr, which getMenuItem later fills before refreshing the
        // adapter.
        adapter = new ListCell_Menu(this, menu_arr, null);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int p, long duration) {

            }
        });
        getMenuGroup();
    }

    private void setList() {
        // Runs right after the group requests are started, not after their items arrive, so the
        // loading view can disappear while items are still loading; a failed group request also
        // ends here.
        loadingView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    // actionbar section select
    public void sectionSelectAction(int index) {

    }

    private void getMenuItem(String groupName, String groupCode) {
        String m_url = BdtApplication.getBaseUrl() + "store_menu.aspx?";
        // Mode m asks for the items of one group, identified by its group code.
        String post = "s_code=" + store_dict.get("s_code") + "&mode=m&s_menu_group=" + groupCode;

        ApiConnector ac = new ApiConnector(m_url, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            @SuppressLint("NewApi")
            public void didFinishConnectionWithDoc(Document doc) {
                Element root = doc.getRootElement();
                List<Element> childElements_root = root.getChildren();
                ArrayList<HashMap<String, Object>> get_arr = new ArrayList<>();

                for (Element element_root : childElements_root) {
                    // Only StoreMenu children become entries; other root children are ignored.
                    if ("StoreMenu".equals(element_root.getName())) {
                        List<Element> childElements_menu = element_root.getChildren();
                        HashMap<String, Object> dict = new HashMap<>();

                        // Every entry gets a size list, an option list and type "menu". Each size
                        // or option child adds one map of its children's names to texts, so two
                        // size elements give two maps. Any other child is stored as text under its
                        // own name, and a repeated name keeps the last value. For example, a
                        // StoreMenu with one child x and two size elements yields x's text, a size
                        // list of two maps, an empty option list and "menu".
                        ArrayList<HashMap<String, String>> size_arr = new ArrayList<>();
                        ArrayList<HashMap<String, String>> option_arr = new ArrayList<>();

                        dict.put("size", size_arr);
                        dict.put("option", option_arr);

                        dict.put("type", "menu");

                        for (Element element_item : childElements_menu) {
                            if ("size".equals(element_item.getName())) {
                                List<Element> childElements_size = element_item.getChildren();
                                HashMap<String, String> size_dict = new HashMap<>();

                                for (Element element_size : childElements_size) {
                                    size_dict.put(element_size.getName(), element_size.getText());
                                }

                                size_arr.add(size_dict);
                            } else if ("option".equals(element_item.getName())) {
                                List<Element> childElements_option = element_item.getChildren();
                                HashMap<String, String> option_dict = new HashMap<>();

                                for (Element element_size : childElements_option) {
                                    option_dict.put(element_size.getName(), element_size.getText());
                                }

                                option_arr.add(option_dict);
                            } else {
                                dict.put(element_item.getName(), element_item.getText());
                            }
                        }

                        get_arr.add(dict);
                    }
                }
                // Appends instead of replacing, so the menus of all groups collect in one list in
                // the order their replies are handled.
                menu_arr.addAll(get_arr);
                adapter.notifyDataSetChanged();

                int os_version = Build.VERSION.SDK_INT;

                view.setEnabled(true);
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                view.setEnabled(true);
            }
        });
        ac.start();

        // The view is disabled once the request starts and enabled again when the request ends.
        view.setEnabled(false);
    }

    private void getMenuGroup() {
        String m_url = BdtApplication.getBaseUrl() + "store_menu.aspx?";
        // Mode g with an empty group parameter asks for the store's list of menu groups.
        String post = "s_code=" + store_dict.get("s_code") + "&mode=g&s_menu_group=";
        ApiConnector ac = new ApiConnector(m_url, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                Element root = doc.getRootElement();
                List<Element> childElements_root = root.getChildren();

                for (Element element_root : childElements_root) {
                    // Each StoreMenuGroup child starts its own item request with its GroupName and
                    // GroupCode; other children are skipped.
                    if ("StoreMenuGroup".equals(element_root.getName())) {
                        // 해당 그룹의 메뉴를 가져온다.
                        getMenuItem(element_root.getChildText("GroupName"), element_root.getChildText("GroupCode"));
                    }
                }
                setList();
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                // On failure the loading view is still hidden, and the list stays empty because no
                // item request was made.
                setList();
            }
        });
        ac.start();
    }
}
