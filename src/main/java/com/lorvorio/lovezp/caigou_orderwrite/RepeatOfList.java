/*
 * Checks whether a list of strings has any two equal entries by comparing each element with every
 * later one. It returns a fixed message on the first match and "ok" otherwise. The three methods
 * differ only in the message and in which field keeps the last list passed.
 */
package com.lorvorio.lovezp.caigou_orderwrite;

import java.util.List;

//判断 List里面是否有重复的值
public class RepeatOfList {
	private List<String> mListName;
	private  List<String> mListPhone;
	private List<String> mListIdCard;

	// 判断名称重复
		public String getRepeatOfName(List<String> listName) {
			mListName = listName;
			// The outer loop stops one before the end because the last element has no later
			// partner, so an empty or one-element list returns "ok" at once; ["a","b","a"] matches
			// at positions 1 and 3.
			for (int i = 0; i < mListName.size() - 1; i++) {
				String name = mListName.get(i);
				for (int j = i + 1; j < mListName.size(); j++) {
					if (name.equals( mListName.get(j))) {
						System.out.println("第" + (i + 1) + "个跟第" + (j + 1)
								+ "个名称重复，值是：" + name);
						return "用户名重复";
					}
				}
			}
			return "ok";
		}

		// 判断电话号码重复
		public String getRepeatOfPhone(List<String> listPhone) {
			 mListPhone = listPhone;
			for (int i = 0; i < mListPhone.size() - 1; i++) {
				String phone = mListPhone.get(i);
				for (int j = i + 1; j < mListPhone.size(); j++) {
					if (phone.equals(mListPhone.get(j))) {
						System.out.println("第" + (i + 1) + "个跟第" + (j + 1)
								+ "个名称重复，值是：" + phone);
						return "电话号码重复";
					}
				}
			}
			return "ok";
		}

		// 判断身份证重复
		public String getRepeatOfIdCard(List<String> listIdCard) {
			mListIdCard = listIdCard;
			for (int i = 0; i < mListIdCard.size() - 1; i++) {
				String idcard = mListIdCard.get(i);
				for (int j = i + 1; j < mListIdCard.size(); j++) {
					if (idcard.equals(mListIdCard.get(j))) {
						System.out.println("第" + (i + 1) + "个跟第" + (j + 1)
								+ "个名称重复，值是：" + idcard);
						return "身份证重复";
					}
				}
			}
			return "ok";
		}
}
