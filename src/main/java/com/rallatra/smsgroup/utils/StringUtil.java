/*
 * Independent static string helpers for the UI that share no state. Each takes its inputs and
 * returns a new value, ranging from comma-joined text to a Spannable that shows a string as a
 * drawn image.
 */
package com.rallatra.smsgroup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.bean.Lname;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对有些自定义控件要设置特殊的字符，得用到图文混排技术
 */
public class StringUtil {

	/**
	 * 以“,"分开的字符数组合并成字符串
	 */
	public static String arrayToString(String[] values) {
		// Example: {"a","b"} gives "a,b". Null or empty arrays give "", and the trailing comma is
		// cut only when something was appended.
		String result = "";
		if (values != null && values.length > 0) {
			for (String value : values) {
				result += value + ",";
			}
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * 对自定义中有些文字要添加黑色背景，得将字符串转为图片，再将图片和字符串结合则成功的添加了黑色背景
	 * 
	 * @param context
	 *            上下文对象
	 * @param str
	 *            要被改变的字符串
	 * @return 返回经过处理的字符串
	 */
	public static SpannableString stringToImg(Context context, String str) {

		SpannableString ss = new SpannableString(str);
		Log.info("StringUtil", "开始转换");
		try {
			Log.info("StringUtil", "字符长度="+str.getBytes().length * 12);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.contact_title_bg);
			Bitmap bm = bitmapDrawable.getBitmap();

			// The bitmap takes the background drawable's size, so text wider than it is cut off at
			// the edge.
			Bitmap bmp = Bitmap.createBitmap(bm.getWidth(),
					bm.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvasTemp = new Canvas(bmp);

			bm.getScaledWidth(canvasTemp);
			// The background is drawn 5 px down and the text at x=5, baseline y=20, in 12 px
			// black.
			canvasTemp.drawBitmap(bm, 0, 5, null);

			Paint p = new Paint();
			Typeface font = Typeface.create("宋体", Typeface.NORMAL);
			p.setColor(Color.BLACK);
			p.setTextSize(12);
			p.setTypeface(font);
			canvasTemp.drawText(str, 5, 20, p);
			canvasTemp.save();
			canvasTemp.restore();
			// 最后一定要记得这步，不然字符串还是不会有背景的
			BitmapDrawable bd = new BitmapDrawable(bmp);
			bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(bd, ImageSpan.ALIGN_BASELINE);
			Log.info("StringUtil", "绘制完成");
			// The span covers the whole string, so the image is displayed in place of its
			// characters. Exceptions other than the two caught ones propagate to the caller.
			ss.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return ss;
	}
	
	/**
	 * 拆分三合一称谓
	 */
	public static String splitString(String fullName,ArrayList<Lname> surnames){
		String sName="",cName="",splitName=fullName;
		//总长度必须大于1位，否则不做处理
		if (fullName.length()>1) {
			String firstName1=fullName.substring(0,1);
			String firstName2=fullName.substring(0,2);
			// The loop does not stop at a match, so when several entries match, the last one in
			// list order decides.
			for (int i = 0; i < surnames.size(); i++) {
				//一位的姓氏
				if(firstName1.equals(surnames.get(i).getName())) {
					sName=fullName.substring(1,fullName.length());
					cName=firstName1+"总";
					splitName=","+sName+","+cName;
				}//两位的组合姓氏
				else if(firstName2.equals(surnames.get(i).getName())){
					sName=fullName.substring(2,fullName.length());
					cName=firstName2+"总";
					splitName=","+sName+","+cName;
				}
			}		
		}
		Log.info("StringUtil", "三合一称谓="+splitName);
		return splitName;
	}
	
	/**
	 * 
	 * 验证手机号码
	 * 
	 */
	public static boolean isPhoneNum(String mobile) {

		if (mobile == null || "".equals(mobile))
			return false;

		// Dashes are dropped and a leading +86 removed, so "+86-138-1234-5678" becomes
		// "13812345678". That passes the 11-digit check, and its prefix 138 is in the first list.
		mobile = mobile.replaceAll("-", "");

		if (mobile.startsWith("+86"))
			mobile = mobile.substring(3, mobile.length());
		if (!mobile.startsWith("1") || mobile.length() != 11)
			return false;
		
		// 移动
		List chinaMobile = Arrays.asList("135", "134", "136", "137", "138",
				"182", "187", "186", "188", "182", "159", "158", "157", "152",
				"151", "150", "139");
		// 联通
		List chinaUnicom = Arrays.asList("130", "131", "132", "156", "155",
				"185", "186");
		// 电信
		List chinaHicdma = Arrays.asList("133", "153", "189", "180");

		// Only the first three digits are compared; a number is accepted if that prefix appears in
		// any of the three lists.
		boolean bolChinaUnicom = chinaUnicom
				.contains(mobile.substring(0, 3));
		boolean bolChinaMobile = chinaMobile
				.contains(mobile.substring(0, 3));
		boolean bolChinaHicdma = chinaHicdma
				.contains(mobile.substring(0, 3));

		return bolChinaUnicom || bolChinaMobile || bolChinaHicdma;
	}
}
