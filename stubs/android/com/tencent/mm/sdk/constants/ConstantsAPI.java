/*
 * Stand-in for the WeChat SDK's ConstantsAPI (com.tencent.mm.sdk.constants): only the constant used here.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	/** Type of a WeChat Pay request and of its response. */
	int COMMAND_PAY_BY_WX = 5;
}
