/*
 * Shows a custom prompt dialog with a title, a message, a reason field and yes and no views, and
 * gives setters to fill them. The constructor shows the dialog immediately, then replaces the
 * window content and looks up each view in it, so the setters act on what the user already sees.
 * getYuanYin reads the reason only when passed "VISIBLE".
 */
package com.lorvorio.lovezp.window;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

public class MyAlertDialog {
	
	
	Context context;
    Dialog dialog;
    AlertDialog ad;
    TextView titleView ;
    TextView messageView ;
	EditText et_yuanyin;
    TextView yes;
    TextView no;
    LinearLayout buttonLayout;
    

    public MyAlertDialog(Context context){
    	this.context = context;
        ad = new AlertDialog.Builder(context).create();
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_prompt_window, null);
        ad.setView(layout);
        // Must run before setContentView below, because the dialog sets its own content on first
        // show, which would replace this layout if the order were reversed.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.activity_prompt_window);
        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.message);
    	et_yuanyin = (EditText) window.findViewById(R.id.et_yuanyin);
        yes = (TextView) window.findViewById(R.id.yes);
        no = (TextView) window.findViewById(R.id.no);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
    }
    /**点击确定检查原因填入内容的方法*/
    public String getYuanYin(String visible){
    	if (visible.equals("VISIBLE")) {
    		et_yuanyin.setVisibility(View.VISIBLE);
    		et_yuanyin.setFocusable(true);
    		String yuanyin = et_yuanyin.getText().toString();
    		return yuanyin;
		}else{
			// This branch leaves the field's visibility unchanged and returns an empty string
			// rather than text typed by the user.
			String yuanyin = "";
    		return yuanyin;
		}
    }
    public void setTitle(int resId){
        titleView.setText(resId);
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    public void setMessage(int resId){
        messageView.setText(resId);
    }
    public void setMessage(String message){
        messageView.setText(message);
    }
    public void setPositiveButton(String text, android.view.View.OnClickListener listener){
        // Only the click listener goes on the yes view; the text argument is not read.
        yes.setOnClickListener(listener);
    }
    public void setNegativeButton(String text, android.view.View.OnClickListener listener){
        no.setOnClickListener(listener);
    }
    public void dismiss(){
        ad.dismiss();
    }

}
