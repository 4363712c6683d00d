/*
 * Turns the tutorial XML document into page descriptions in run and reports them through a
 * RequestListener. run parses each child of the root into an IntroPageItem. It then collects every
 * non-empty button image URL and page URL into one map from URL to type, with button images given
 * a null type. A non-empty result goes to onSuccess with the list and the map, and an empty list
 * is reported as a network failure. Both loops check mIsStarted, so once it is false the work
 * stops and run reports nothing.
 */
package norsavio.baedaltong.season2.intro;

import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.BaseThread;
import norsavio.baedaltong.season2.util.RequestListener;

/**
 * Intro 정보를 파싱하는 thread
 */
public class IntroThread extends BaseThread {
    private static final String TAG = "IntroThread";

    private Document mDoc = null;
    private RequestListener mRequestListener = null;

    public IntroThread(Document doc, RequestListener listener) {
       super(IntroThread.class.getSimpleName());

        mDoc = doc;
        mRequestListener = listener;
        setHandler();
    }

    @Override
    public void run() {
        super.run();
        
        ArrayList<IntroPageItem> introPageItems = parseItem(mDoc);
        if (introPageItems != null) {
            if (!introPageItems.isEmpty()) {
                int size = introPageItems.size();
                HashMap<String, String> introHashmap = new HashMap<>();
                for (int position = 0; position < size; position++) {
                	if (!mIsStarted) {
                		introHashmap.clear();
                		return;
                	}
                    IntroPageItem introUrlItem = introPageItems.get(position);
                    // The button image is added before the page URL, so if both are the same URL
                    // the page's type wins.
                    setCache(introUrlItem.getBottomButtonImageUrl(), null, introHashmap);
                    setCache(introUrlItem.getUrl(), introUrlItem.getType(), introHashmap);
                }
                setResult(true, introPageItems, introHashmap);

            } else {
                // A document with no pages is treated as a failed request.
                setResult(false, BdtApplication.getContext().getString(R.string.msg_fail_network));
            }
        }
    }

    /**
     * Each child of the root is one page. Its type, url, btn, height and width children fill the
     * item, and a missing child leaves that field at its default. Returns null if stopped midway.
     */
    private ArrayList<IntroPageItem> parseItem(Document doc) {

        Element root = doc.getRootElement();
        List<Element> childElements_root = root.getChildren();
        ArrayList<IntroPageItem> introPageItems = new ArrayList<IntroPageItem>();
        for (Element pageElement : childElements_root) {
        	if (!mIsStarted) {
        		introPageItems = null;
        		break;
        	}
            IntroPageItem pageItem = new IntroPageItem();

            Element element = pageElement.getChild("type");
            if (element != null) {
                pageItem.setType(element.getText());
            }

            element = pageElement.getChild("url");
            if (element != null) {
                pageItem.setUrl(element.getText());
            }

            element = pageElement.getChild("btn");
            if (element != null) {
                pageItem.setBottomButtonImageUrl(element.getText());
            }

            element = pageElement.getChild("height");
            if (element != null) {
                pageItem.setBottomButtonHeight(element.getText());
            }

            element = pageElement.getChild("width");
            if (element != null) {
                pageItem.setBottomButtonWidth(element.getText());
            }

            introPageItems.add(pageItem);
        }
        return introPageItems;
    }

    /**
     * Empty or null URLs are skipped. A repeated URL keeps one key holding the latest type.
     */
    private void setCache(String url, String type, HashMap<String, String> introHashmap) {
        if (!TextUtils.isEmpty(url)) {
            introHashmap.put(url, type);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Results are dropped once the thread is stopped or when there is no listener. msg.obj
        // holds the result values: for what 1 the first two go to onSuccess, and for what 0 the
        // first goes to onError, with mResultCode passed as the request type in both cases.
        if (mIsStarted && mRequestListener != null) {
            Object[] objects = (Object[]) msg.obj;
            switch (msg.what) {
            case 1:
                mRequestListener.onSuccess(mResultCode, objects[0], objects[1]);
                break;

            case 0:
                mRequestListener.onError(mResultCode, objects[0]);
                break;
            }
        }
        return super.handleMessage(msg);
    }
}
