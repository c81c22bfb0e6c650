/*
 * Login choice dialog. onCreate inflates the layout and binds four login buttons to this dialog as
 * click listener. onClick maps each button to a login type passed to BattleNetApi.BnLogin, and
 * onComplete hands control back to DialogManager. The context must be an Activity, because every
 * login call casts it.
 */
package com.vellania.bn.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.vellania.battlenet.R;
import com.vellania.battlenet.BattleNetApi;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.DialogManager;

public class LoginDialog extends BaseDialog {
	
	public LoginDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		bindButtons();
	}
	
	private void bindButtons(){
		View loginButton  = findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		View sinaButton = findViewById(R.id.btn_sinalogin);
		sinaButton.setOnClickListener(this);
		View tencentButton  = findViewById(R.id.btn_tencentlogin);
		tencentButton.setOnClickListener(this);
		View visitorButton= findViewById(R.id.btn_visitorlogin);
		visitorButton.setOnClickListener(this);
	}

	/**
	 * Clicks are handled by the onClick override below, so this stays empty.
	 */
	@Override
	public void onViewClick(View view) {

	}
	
	@Override
	protected boolean onComplete(){
		// Uses the DialogManager from com.vellania.bn.dialog, not the flow DialogManager used in
		// the nearby package.
		DialogManager.getInstance(null).onLoginDialogBack();
		return true;
	}
	
	@Override
	public void onDialogClosed(DialogInterface dialog) {
		
	}
	

	@Override
	public void onClick(View view ){
		// Login types: btn_login 1, btn_sinalogin 2, btn_tencentlogin 3, btn_visitorlogin 4. Any
		// other id is ignored.
		if(view.getId()==R.id.btn_login){			
			BattleNetApi.BnInitEngine(null).BnLogin((Activity) context, 1);
		}else if(view .getId() == R.id.btn_sinalogin){
			BattleNetApi.BnInitEngine(null).BnLogin((Activity) context, 2);
		}else if(view .getId() == R.id.btn_tencentlogin){
			BattleNetApi.BnInitEngine(null).BnLogin((Activity) context, 3);
		}else if(view .getId() == R.id.btn_visitorlogin){ 
			BattleNetApi.BnInitEngine(null).BnLogin((Activity) context, 4);
		}
	}
	
}
