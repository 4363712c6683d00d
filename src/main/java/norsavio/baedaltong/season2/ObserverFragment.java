/*
 * A base fragment that registers itself with AppDefaultCenter as an observer while attached and
 * removes itself on detach, so subclasses receive its notifications by overriding the empty
 * callbacks. onCreateView inflates the layout whose id subclasses store in mResourceID. A single
 * waiting-dialog field is shared by both showWaitingDialog overloads, and the dialog is dismissed
 * again in onDestroy.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ListenerWaitingDialog;
import norsavio.baedaltong.season2.util.ToastManager;
import norsavio.baedaltong.season2.util.WaitingDialog;

public class ObserverFragment extends Fragment implements MyInterfaces.MyObserver 
{
    private static final String TAG = "ObserverFragment";
    
    /**
     * Container id assigned by the host, as SearchActivity does before adding its fragment.
     */
    public int parentViewID;
    protected View view = null;
    /**
     * Layout to inflate; subclasses set it before onCreateView runs, since 0 is not a valid layout
     * resource.
     */
    protected int mResourceID = 0;

    private WaitingDialog waitingDialog = null;
    
	public ObserverFragment()
	{
		ToastManager.debug(getClass().getSimpleName() + " instantiated");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // With no container, no view is created; otherwise the layout is inflated with
        // attachToRoot false because the fragment manager adds the returned view itself, and its
        // root must be a ViewGroup for the cast.
        if( null == container) {
            return null;
        }
        
        BLog.d(TAG, "mResourceID : " + mResourceID );
        ViewGroup viewgroup = (ViewGroup)inflater.inflate(mResourceID, container, false);
        if( null == viewgroup) {
            BLog.e(TAG, "onCreateView() invalid layout - resourceId:" + mResourceID );
            return null;
       }
        
		return viewgroup;
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		// Registering before super.onAttach and removing after super.onDetach covers the
		// fragment's whole attached lifetime.
		if( AppDefaultCenter.defaultCenter() != null) {
		    AppDefaultCenter.defaultCenter().registerObserver(this);
		}
		super.onAttach(activity);
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();

      	if( AppDefaultCenter.defaultCenter() != null) {
      	    AppDefaultCenter.defaultCenter().removeObserver(this);
      	}
	}
	// observer methods: empty defaults for subclasses to override
    @Override
    public void didChangeLocation(double longi, double lati){};
    @Override
    public void didChangeLoginStatus(boolean isLogin){};
    
	public void didFailedFindingLocationWithError(Error error){}
	
	public void didChangeInfomationWithViewType(String viewType){}
	
	public void didChangeCartStatus(){}
	
	public void didChangeSortingType(){}

	
	@Override
    public void onDestroy() {
	    dismissWaitingDialog();
        super.onDestroy();
    }

	@Override
	public void onPause() {
	    super.onPause();
	}
	
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
	public void onResume() {
	    super.onResume();
	}


    @Override
    public void onStart() {
        super.onStart();
    }
    

    @Override
    public void onStop() {
        super.onStop();
    }
    
	/**
	 * Only null or zero length counts as empty; a string of spaces returns false.
	 */
	public boolean isEmptyOrNull(String s)
	{
	    if (s == null || s.length() == 0) {
            return true;
        }
		return false;
	}
	

    /**
     * Any dialog already shown is dismissed first so the field never loses track of one; when the
     * activity is gone or finishing nothing is shown and waitingDialog stays null.
     */
    protected void showWaitingDialog(ListenerWaitingDialog mListener) {
        //기존에 떠 있는 웨이팅 다이얼로그 제거
        dismissWaitingDialog();
        
        FragmentActivity activity = getActivity();
        
        if (null == activity || activity.isFinishing()) {
            return;
        }
        
        waitingDialog = new WaitingDialog(activity, mListener);
        waitingDialog.show();
    }
    
    protected void showWaitingDialog(int nReqest, ListenerWaitingDialog mListener){
        
        //기존에 떠 있는 웨이팅 다이얼로그 제거
        dismissWaitingDialog();
        
        FragmentActivity activity = getActivity();
        
        if (null == activity || activity.isFinishing()) {
            return;
        }
        
        waitingDialog = new WaitingDialog(activity, mListener);
        Bundle args = new Bundle();
        // The request number reaches the dialog under the "EXTRA_WAIT_REQUEST" argument key.
        args.putInt("EXTRA_WAIT_REQUEST", nReqest);
        waitingDialog.setArguments(args);
        waitingDialog.show();
    }
    
    protected void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }
    
    /**
     * Returns the host's parent activity when it has one, otherwise the host itself, and null when
     * the fragment is not attached.
     */
    protected Activity getAttachedActivity() {
        Activity a = getActivity();
        if (a != null) {
            Activity p = a.getParent();
            if (p != null) {
                a = p;
            }
        }
        return a;
    }
}
