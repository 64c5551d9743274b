/*
 * Formats second counts as clock strings and Unix-second timestamps as dates, and measures the
 * hour gap between two HH:mm times; each method parses its own string argument.
 */
package com.solrolin.housekeeping.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类：时间
 * 
 */
public class TimeUtil {
	/**
	 * Takes seconds as a decimal string: 125 gives 2 minutes and 5 seconds, so "02:05"; 3725 gives
	 * 62 minutes, so hours 1, minutes 2, seconds 5, "01:02:05". Zero or negative gives "00:00",
	 * and more than 99 hours is capped.
	 */
	public static String getTime(String t1){
		  	
		 String showtime=null;
		 int t = Integer.parseInt(t1);
		  int hours =0;
		  int minutes = 0;
		  int seconds = 0; //时 分 秒
		  if(t <= 0)
		  {
			  showtime="00:00";
		  }else{
			  minutes = t /60;
			   if(minutes < 60){
			    seconds = t%60;
			    showtime=unitFormat(minutes)+":"+unitFormat(seconds);
			   }else{
			  hours = minutes/60;
			 if(hours > 99)
			     return "99:59:59";
			 minutes = minutes%60;
			    seconds = t-hours*3600-minutes*60;
			    showtime=unitFormat(hours)+":"+unitFormat(minutes)+":"+unitFormat(seconds);
			   } 
		  }
		  return showtime;
	}
	/**
	 * Pads 0 to 9 to two digits; negatives and larger values print unchanged.
	 */
	public static String unitFormat(int i){
		 String retStr=null;   
         if(i>=0 && i<10)   
             retStr="0"+Integer.toString(i);   
         else   
             retStr=""+i;   
         return retStr;
	}
	 public static String getDate(String time) {  
		  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		  // The argument is seconds since the epoch, so it is scaled to milliseconds; output uses
		  // the default time zone.
		  String hms = formatter.format(Long.parseLong(time) * 1000L);  
		  return hms;  
	}
	 public static String getDateT(String time) {  
		  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  String hms = formatter.format(Long.parseLong(time) * 1000L);  
		  return hms;  
	} 
	 public static double getTimeDifference(String star, String end) {  
		     //可以方便地修改日期格式  
		        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");  
		  
		        double hour = 0;  
		        try {  	        	 
		            Date starData = sdf.parse(star);//初始日期  
		            Date endData = sdf.parse(end);//接收日期  
		            Calendar calendar_star = Calendar.getInstance();  
		            calendar_star.setTime(starData);  
		            Calendar calendar_end = Calendar.getInstance();  
		            calendar_end.setTime(endData);  
		            long starTime = starData.getTime();		            
		            long endTime = endData.getTime();  
		           long L_value = endTime - starTime;  
		            // Both times parse onto the same day, so "08:00" to "10:30" gives 2.5; an
		            // earlier end gives a negative value, and a parse failure leaves 0.
		            hour = L_value / (1000.0 * 3600); //小时差  
		        } catch (ParseException e) {  
		      e.printStackTrace();  
		     }  		       
		     return hour;  
		 } 
}
