/*
 * Lets a user report a talk post. Six image buttons act as a single-choice group of report
 * categories. saveAction posts the chosen category to the report endpoint, with free text added
 * for the last category, along with the post and store identifiers from the launching intent and
 * the logged-in member's id and code. The activity closes only after a confirmed success; any
 * other outcome shows an alert and stays open.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import norsavio.baedaltong.season2.util.UriUtils;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;

import org.jdom2.Document;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;

public class Talk_Report extends MyFragmentActivity{
	private final static String TAG = "Talk_Report";
	String talk_seqno;
	String s_code;
	/**
	 * Button order here fixes each button's tag and its index into contents_arr; both arrays hold
	 * six entries.
	 */
	int[] res = {R.id.imageButton00, R.id.ImageButton01,R.id.ImageButton02,R.id.ImageButton03,R.id.ImageButton04,R.id.ImageButton05};
	String[] contents_arr = {"단순 광고, 홍보성 게시물", "음란성/도박 등 불법성 게시물", "비방/욕설 등이 포함된 게시물", "청소년 유해물", "도배", "기타"};
	ArrayList<ImageButton> btn_arr = new ArrayList<ImageButton>();
	EditText editText1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.talk_report);
		super.onCreate(savedInstanceState);
		talk_seqno = getIntent().getStringExtra("talk_seqno");
		s_code = getIntent().getStringExtra("s_code");
		int tag = 0;
		for(int id : res){
			ImageButton btn = (ImageButton) findViewById(id);
			// Tags are the strings "0" to "5" in res order, parsed back to an int in the click
			// handler.
			btn.setTag(""+(tag++));
			btn_arr.add(btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					 // Deselecting every button before selecting the clicked one keeps at most one
					 // selected, which saveAction relies on.
					 for (ImageButton btn : btn_arr){
						 btn.setSelected(false);
					 }
					v.setSelected(true);
					// Only the last category enables the text field; choosing any other disables
					// and empties it so stale text is not sent.
					if(Integer.parseInt(v.getTag().toString())==5){
						editText1.setEnabled(true);
					}else{
						editText1.setEnabled(false);
						editText1.setText("");
					}
				}
			});	
		}
		// Assigned after the listeners are attached; they read it only on a click, after onCreate
		// has returned.
		editText1  = (EditText) findViewById(R.id.service);
		
	}
	public void saveAction(View v){
		int report_type = 0;
		String contents = "";
		 // report_type ends as the index of the first selected button, e.g. 2 when the third is
		 // selected, or 6 when none is.
		 for (ImageButton btn : btn_arr){
			 if(btn.isSelected()) break;
			 report_type++;
		 }
		 if(report_type==6){
			
			 new AlertDialog.Builder(this)
				.setTitle("배달통 알림")
				.setMessage("신고 종류를 골라주세요")				
				.setNeutralButton("확인", null)			
				.show();
			 return;
		 }
		 
		 contents += contents_arr[report_type];
		 // The last category needs at least 10 characters of text, which are appended straight
		 // after its label, with no separator.
		 if(report_type==5){
			 if(editText1.getText().toString().length()<10){
				 new AlertDialog.Builder(this)
					.setTitle("배달통 알림")
					.setMessage("기타 사유를 10글자 이상 적어주세요.")				
					.setNeutralButton("확인", null)			
					.show();
				 return;
			 }else{
				 contents += editText1.getText().toString();
			 }
		 }
		 String address = BdtApplication.getBaseUrl() + "BaedalTalk_Report.aspx";
		BdtApplication app = BdtApplication.getInstance();
		// Only contents is URL-encoded; member id and code fall back to empty strings when the
		// login info lacks them.
		String post = String.format("talk_seqno=%s&s_code=%s&contents=%s&m_usrid=%s&m_usrcode=%s", talk_seqno,s_code, UriUtils.encodeParam(contents), app.getLoginInfo().getString("m_usrid", ""), app.getLoginInfo().getString("m_usrcode", ""));
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				// A root child cd equal to "00" counts as success, and finish runs only once the
				// user confirms the dialog.
				if("00".equals(doc.getRootElement().getChildText("cd"))){
					
					 new AlertDialog.Builder(Talk_Report.this)
					.setTitle("배달통 알림")
					.setMessage("등록에 성공하였습니다.")				
					.setNeutralButton("확인", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish(); 
						}
					})			
					.show();
				}else{
					new AlertDialog.Builder(Talk_Report.this)
					.setTitle("배달통 알림")
					.setMessage("등록에 실패하였습니다. 다시 시도해주세요.")				
					.setNeutralButton("확인", null)			
					.show();
				}					
			}
				
			@Override
			public void didFailedConnectionWithError(int error) {
				new AlertDialog.Builder(Talk_Report.this)
				.setTitle("배달통 알림")
				.setMessage("입력 실패. 다시 시도해주세요.")				
				.setNeutralButton("확인", null)			
				.show();
				
			}
		});
		ac.start();		
	}
	public void onBackPressed() {
		finish();
		// Plays the pop transition pair after finishing.
		overridePendingTransition(R.anim.popedview,R.anim.popview);
	}
	
	public void backAction(View v){
		onBackPressed();
	}

}
