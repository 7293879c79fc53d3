/*
 * Shows a dialog-style screen in one of two modes chosen by the IsSendTip extra. In sending mode
 * it hides the buttons and, on a background thread, builds one message per entry of
 * SmsGroupContactActivity.contactInfoList, optionally prefixed with a stored call name or the
 * contact name. It then registers itself with SendSmsImpl and hands the list over. Counts reported
 * back through handleSmsCounts reach mHandler, which updates the progress text. When the count
 * equals the list size, it starts a fresh instance in result mode with a summary and finishes. In
 * result mode the yes button returns to the contact screen to continue, and the no button closes
 * the activity stack.
 */
package com.rallatra.smsgroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.common.ActivityManagerCommon;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.logic.SendSmsImpl;
import com.rallatra.smsgroup.utils.Log;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送短信控制类
 */
public class SmsSendDialogActivity extends Activity implements View.OnClickListener, SendSmsImpl.SmsCallBackData{
	private TextView txt_ssd_name;
	private TextView txt_ssd_content;
	private Button btn_ssd_no;
	private Button btn_ssd_yes;
	private LinearLayout linear_ssd_contain;
	private SQLiteHelper sqlhelp;
	/**
	 * True selects the sending prompt; false selects the result summary with buttons. It also
	 * defaults to true when the intent has no extra.
	 */
	private boolean isSendTip =true;
	/**
	 * When true, each message is prefixed with the recipient's title followed by a full-width
	 * comma.
	 */
	private boolean isNeedTitle =true;
	private String content ="";
	private int totalCount =0;
	private int sendTip =0;// 2:正在发送短信提示
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		super.onCreate(savedInstanceState);
		// Registers this screen on the shared stack; onDestroy pops it again.
		ActivityManagerCommon.getScreenManager().pushActivity(this);
		setContentView(R.layout.sms_send_dialog);
		// Extras must be read before initViews, which branches on isSendTip and shows content.
		getIntentDatas();
		initViews();
	}
	
	private void initViews(){
		txt_ssd_name =(TextView)findViewById(R.id.txt_ssd_name);
		txt_ssd_content=(TextView)findViewById(R.id.txt_ssd_content);
		btn_ssd_no =(Button)findViewById(R.id.btn_ssd_no);
		btn_ssd_yes =(Button)findViewById(R.id.btn_ssd_yes);
		linear_ssd_contain=(LinearLayout)findViewById(R.id.linear_ssd_contain);
		if(isSendTip){
			btn_ssd_no.setVisibility(View.GONE);
			btn_ssd_yes.setVisibility(View.GONE);
			txt_ssd_name.setText("发送提示");
			sendTip =2;// 正在发送短信提示窗
			// Sending runs off the UI thread so the database lookups and sendSmsGroup do not block
			// it; screen updates go back through mHandler.
			new Thread(){
				public void run() {
					super.run();
					sendSms();
				};
			}.start();
		}else{
			btn_ssd_no.setVisibility(View.VISIBLE);
			btn_ssd_yes.setVisibility(View.VISIBLE);
			txt_ssd_name.setText("发送成功提示");
			txt_ssd_content.setText(content);
		}
		btn_ssd_yes.setOnClickListener(this);
		btn_ssd_no.setOnClickListener(this);
	}
	
	private void getIntentDatas(){
		content=((getIntent()==null)?"":getIntent().getStringExtra("Content").trim());
		isSendTip =((getIntent()==null)?true:getIntent().getBooleanExtra("IsSendTip", true));
		isNeedTitle =((getIntent()==null)?true:getIntent().getBooleanExtra("IsNeedTitle", true));
	}
	
	private void sendSms(){
		List<Map<String,String>> smsList =new ArrayList<Map<String,String>>();
		sqlhelp =SQLiteHelper.getInstance(this);
		String title ="";
		// Each contact becomes its own single-entry map of phone number to message text.
		for (ContactInfo contactInfo : SmsGroupContactActivity.contactInfoList) {
			Map<String,String> smsMap =new HashMap<String, String>();
			title ="";
			// A stored call name wins over the contact name. For example, call name "Wang" and
			// content "Hi" give "Wang，Hi"; with neither name present the title stays empty.
			String callName =sqlhelp.findCallNameByNum(contactInfo.getContactPhoneNumber());// 优先找寻自定义称呼
			if(callName!=null && !"".equals(callName)){
				title =callName+"，";
			}else if(contactInfo.getContactName()!=null && !"".equals(contactInfo.getContactName())){
				title =contactInfo.getContactName()+"，";
			}
			smsMap.put(contactInfo.getContactPhoneNumber(), (isNeedTitle?(title+content):content));
			smsList.add(smsMap);
		}
		// The helper is closed once all lookups are done, before sending starts.
		sqlhelp.close();
		Message msg = new Message();
		// what=0 makes mHandler show the initial "0/N" progress.
		msg.what=0;
		mHandler.sendMessage(msg);
		// The callback is set before sending so that every handleSmsCounts call reaches this
		// instance.
		SendSmsImpl.getInstance().setCallBack(this);
		SendSmsImpl.getInstance().sendSmsGroup(this, smsList);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ssd_no://取消
			this.finish();
			// Closes this screen, then asks ActivityManagerCommon to pop its stacked activities,
			// passing null as the one to keep.
			ActivityManagerCommon.getScreenManager().popAllActivityExceptOne(null);
			break;
		case R.id.btn_ssd_yes://确定
			// Reopens the contact screen with IsDeleteSended true and sets
			// SMSGroupActivity.CONTINUESEND to 1 before closing.
			Intent intent =new Intent(this,SmsGroupContactActivity.class);
			intent.putExtra("IsDeleteSended", true);
			startActivity(intent);
			SMSGroupActivity.CONTINUESEND=1;
			this.finish();
			break;
		}
	}
	
	@Override
    public void handleSmsCounts(int sends) {
		// Progress goes through the handler with what=1 and the count in obj, so the label is
		// updated by mHandler.
		Message msg = new Message();
		msg.what=1;
		msg.obj =sends;
		mHandler.sendMessage(msg);
		// Finished when the reported count equals the number of messages queued. totalCount is
		// taken from contactList and the sent count from selected entries. For example, 10
		// contacts with 3 selected gives "3 of 10 sent, continue with the remaining 7?".
		if(SmsGroupContactActivity.contactInfoList.size() == sends){
			totalCount =SmsGroupContactActivity.contactList.size();
			int contactsSendCount =0;
			for (ContactInfo contactInfo : SmsGroupContactActivity.contactInfoList) {
				if(contactInfo.isSelect()){
					contactsSendCount++;
				}
			}
			// Reuses this activity in result mode (IsSendTip false) with the summary as Content,
			// then closes the progress screen.
			Intent intent =new Intent(this,SmsSendDialogActivity.class);
			intent.putExtra("IsSendTip", false);
			String tipContent ="成功发送了通讯录中"+totalCount+"人中的"+contactsSendCount+"人，对剩下 "+(totalCount-contactsSendCount)+"人继续发送？";
			intent.putExtra("Content", tipContent);
			startActivity(intent);
			this.finish();
		}
	}
	
	/**
	 * Created during construction, so it is bound to the main thread's looper and can touch views.
	 */
	private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				System.out.println("------------------");
				txt_ssd_content.setText("正在群发短信... \n 0/"+SmsGroupContactActivity.contactInfoList.size());
				break;
			case 1:
				int count=getInteger(msg.obj);
				txt_ssd_content.setText("正在群发短信... \n "+count+"/"+SmsGroupContactActivity.contactInfoList.size());
	            Log.info("SmsSendDialogActivity", "更新发送条数="+count);
				break;
			default:
				break;
			}
				super.handleMessage(msg);
        }
        
        // Parses obj through its string form; for example, Integer 5 becomes "5" and then 5. Null
        // or unparsable input yields 0.
        public Integer getInteger(Object obj) {
        		Integer res = 0;
    	        if(obj != null) {
    	            try{
    	            	res = Integer.valueOf(obj+"");
    	            } catch( Exception e) {
    	            }
    	        }
    	        return res;
    	    }
        };
	
        protected void onDestroy() {
    		super.onDestroy();
    		ActivityManagerCommon.getScreenManager().popActivity(this);
        }
        
        protected void onResume() {
    		super.onResume();
        };
        
        public boolean onKeyDown(int keyCode, KeyEvent event) {
     		boolean returnResult = true;
     		// Back sends the user to the home screen instead of closing this screen, and the event
     		// is consumed by returning true.
     		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
     			Intent i = new Intent(Intent.ACTION_MAIN); 
     			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     			i.addCategory(Intent.CATEGORY_HOME);
     			startActivity(i);
     		} else {
     			returnResult = super.onKeyDown(keyCode, event);
     		}
     		return returnResult;
     	}


	
}
