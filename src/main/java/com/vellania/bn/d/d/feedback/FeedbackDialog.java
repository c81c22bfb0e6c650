/*
 * Lets the player type a suggestion, shows how many of 50 characters remain, and sends the text
 * through FeedbackSender. A send press clears the sending flag and strips all whitespace from the
 * text. An empty result shows a toast; otherwise a background request starts, and its outcome
 * reaches SendTipsCallback, which shows the result dialog and sets the flag back. The confirm
 * dialog shown on success is wired to callback, so confirming or cancelling it closes this dialog
 * and returns to the previous one.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.dialog.flow.DialogCallback;
import com.vellania.bn.gameinfo.GameConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackDialog extends BaseDialog implements TextWatcher {

    /**
     * True while no send is in progress. It stops repeated taps from starting a second request,
     * and it is reset by the empty-text branch and by SendTipsCallback.
     */
    boolean sending = true;
    EditText suggestionInput;
    TextView counterView;

	/**
	 * Handed to the success dialog; that dialog's answers come back here as onComplete.
	 */
	DialogCallback callback = new FeedbackCallbackAdapter(this);

    public FeedbackDialog(Context context) {
        super(context, R.style.battlenet_basemain_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rim_feedback_layout);
        applyBackground(R.id.game_backgroud);
        initViews();
    }
    @Override
	public void onShow(DialogInterface dialog) {
		super.onShow(dialog);
	}
    /**
     * Only the portrait layout resizes the background, the send button and the send label, using
     * fixed design sizes. Landscape binds the same click listeners, input field and counter
     * without resizing anything. Both branches register this dialog as a text watcher, so the
     * counter updates on every edit.
     */
    private void initViews() {
        if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT)
        {
        	ImageView ivContentBgUn = (ImageView)findViewById(R.id.iv_content_bg_un);
        	ivContentBgUn.setLayoutParams(ViewParamsUtils.applyFrameMargins(
        			(RelativeLayout.LayoutParams)ivContentBgUn.getLayoutParams(),
        			800f, 554f, 0f, 0f, 0f, 0f));
	        findViewById(R.id.game_backgroud).setOnClickListener(this);
	        findViewById(R.id.btn_feedback_return).setOnClickListener(this);
	        findViewById(R.id.btn_send).setOnClickListener(this);
	        
	        ImageView sendButton = (ImageView)findViewById(R.id.btn_send);
	        final RelativeLayout.LayoutParams fbLayoutParams = ViewParamsUtils.applyFrameMargins(
	        		(RelativeLayout.LayoutParams) sendButton.getLayoutParams(), 166f, 73f, 0f, 0f, 0f, 0f);
	        sendButton.setLayoutParams(fbLayoutParams);
	        
	        ImageView sendText = (ImageView)findViewById(R.id.btn_send_text);
	        sendText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
	           		 (RelativeLayout.LayoutParams) sendText.getLayoutParams(), 68f, 37f, 49f, 20f, 0f, 0f));
	       
	        suggestionInput = (EditText) findViewById(R.id.et_suggestion);
	        suggestionInput.addTextChangedListener(this);
	        
	        counterView = (TextView) findViewById(R.id.tv_textnum);
        }else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
        	findViewById(R.id.game_backgroud).setOnClickListener(this);
	        findViewById(R.id.btn_feedback_return).setOnClickListener(this);
	        findViewById(R.id.btn_send).setOnClickListener(this);
	        suggestionInput = (EditText) findViewById(R.id.et_suggestion);
	        suggestionInput.addTextChangedListener(this);
	        
	        counterView = (TextView) findViewById(R.id.tv_textnum);
        }
    }
    
    public void hideKeyboard(){
         InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(suggestionInput.getWindowToken(), 0);
    }
    
	/**
	 * Removes every whitespace character anywhere in the string, not only at the ends, so " a b\n"
	 * becomes "ab". A null source gives an empty string.
	 */
	public static String stripWhitespace(String source) {
		String output = "";
		if (source != null) {
			Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
			Matcher matcher = pattern.matcher(source);
			output = matcher.replaceAll("");
		}
		return output;
	}

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.btn_feedback_return) {
            closeDialog();
        } else if (v.getId() == R.id.game_backgroud) {
            // Tapping the background drops focus, puts the cursor after the last character and
            // closes the soft keyboard.
            suggestionInput.clearFocus();
            suggestionInput.setSelection(suggestionInput.getText().length());
			hideKeyboard();
        } else if (v.getId() == R.id.btn_send) {
        	
        	if(sending){
        		sending = false;
        	
	            // A message made only of spaces or line breaks becomes empty here and is rejected
	            // with the toast.
	            String feedback = stripWhitespace(suggestionInput.getText().toString().trim());
	
	            if (feedback == null || feedback.length() <= 0) {
	                Toast.makeText(getContext(), context.getString(R.string.noempty), Toast.LENGTH_SHORT).show();
	                // The flag is restored at once because no request was started.
	                sending = true;
	                suggestionInput.setFocusable(true);
	            } else {
	            	// The request runs on a worker thread. Its result comes back through a handler
	            	// created on this click's thread, the UI thread.
	            	FeedbackSender.getInstance().sendTips(getContext(), feedback, new SendTipsCallback(this));
	            }
            }
        }
    }

    protected void closeDialog() {
        dismiss();
        DialogManager.getInstance(null).showPrevious();
    }

    @Override
    protected boolean onComplete() {
        closeDialog();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the count remaining out of 50; for example, 12 typed characters give the prompt
        // followed by 38.
        String str = context.getString(R.string.pleaseenter) + String.valueOf(50 - s.length());
        counterView.setText(str);
    }

	@Override
	public void onDialogClosed(DialogInterface dialog) {
		
	}

}
