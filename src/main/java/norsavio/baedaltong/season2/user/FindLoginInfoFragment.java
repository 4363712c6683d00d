/*
 * Shows a menu for recovering account details: one box opens the id lookup, one the password
 * lookup and one the member help page, while call and email buttons reach support. Both lookup
 * screens replace the contents of parentViewID and are added to the back stack, so back returns to
 * this menu; each child is given this fragment's parentViewID.
 */
package norsavio.baedaltong.season2.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.ServiceCenter_help;

public class FindLoginInfoFragment extends ObserverFragment {
	private static final String TAG = "FindLoginInfoFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the inflated view when returning from the back stack, detaching it from any old
		// parent first.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent != container) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.loginview_findinfo, null);
			initUI();		
        }
		return view;
	}

	void initUI() {
		
		ImageButton backbtn=(ImageButton)view.findViewById(R.id.ImgBtn_Back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			}
		});
		
		// One listener serves all three boxes, branching on the clicked view's id.
		View.OnClickListener ocl=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.loginview_findid_box1){//아이디 찾기
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					FindLoginIdFragment newFragment = new FindLoginIdFragment();
					// The child inherits the container id so its own transactions target the same
					// container.
					newFragment.parentViewID=parentViewID;		
					// Enter and exit animations for the push, then the pair played when back pops
					// it.
					ft.setCustomAnimations(R.anim.pushview,R.anim. pushedview,R.anim. popedview, R.anim.popview);
					ft.replace(parentViewID, newFragment);
					// Adding to the back stack lets back, or the child's popBackStack calls,
					// return to this menu.
					ft.addToBackStack(null);
					ft.commit();
				}else if(v.getId()==R.id.loginview_findid_box2){//비밀번호 찾기
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					FindLoginPasswordFragment newFragment = new FindLoginPasswordFragment();
					newFragment.parentViewID=parentViewID;
					ft.setCustomAnimations(R.anim.pushview,R.anim. pushedview,R.anim. popedview, R.anim.popview);
					ft.replace(parentViewID, newFragment);
					ft.addToBackStack(null);
					ft.commit();
				}else if(v.getId()==R.id.loginview_findid_box3){//도움말
					// Help opens as a separate activity, with member passed as the help_category
					// extra.
					Intent it = new Intent(getActivity(),ServiceCenter_help.class);
					it.putExtra("help_category", "member");
					startActivity(it);
					// Called right after startActivity so the push animation applies to that
					// activity switch.
					getActivity().overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				}
			}
		};
		
		
		((RelativeLayout)view.findViewById(R.id.loginview_findid_box1)).setOnClickListener(ocl);
		((RelativeLayout)view.findViewById(R.id.loginview_findid_box2)).setOnClickListener(ocl);
		((RelativeLayout)view.findViewById(R.id.loginview_findid_box3)).setOnClickListener(ocl);

		Button call_btn=(Button)view.findViewById(R.id.findacount_call_btn);
		call_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri number = Uri.parse("tel:15550100");
				Intent intent = new Intent(Intent.ACTION_CALL, number);			
				startActivity(intent);
			}
		});

		Button email_btn=(Button)view.findViewById(R.id.findacount_email_btn);
		email_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] mailto = { "help@support.example" };
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("application/vnd.test.com");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
				startActivity(Intent.createChooser(sendIntent, "Send test file via email"));
			}
		});		
	}
}
