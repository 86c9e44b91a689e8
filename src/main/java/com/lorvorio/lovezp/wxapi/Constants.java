/*
 * Holds the WeChat merchant number, app id and API key strings shared by the wxapi classes.
 */
package com.lorvorio.lovezp.wxapi;

public class Constants {
	
	
    // 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";  
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";  
    
	// API密钥
	public static final String API_KEY = "YOUR_API_KEY";  
	
}
