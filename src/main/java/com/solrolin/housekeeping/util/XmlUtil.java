/*
 * Builds a province, city and district tree from an XML stream in one pull-parser pass, nesting
 * each element in its parent's getCitys() list. Attributes are read by position: id, name, then
 * parent id.
 */
package com.solrolin.housekeeping.util;

import android.util.Xml;

import com.solrolin.housekeeping.entity.CityData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析xml文件
 */

public class XmlUtil {
	public static List<CityData> readMenuXML(InputStream patientInfo) throws Exception {
		List<CityData> row=null;
		CityData mcsm=null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(patientInfo, "UTF-8");
		mcsm=new CityData();  
		// No province is current before the first district, which steps to province 0.
		int pindex=-1;
		int cindex=0;
		int mcindex=1;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT: //文档开始事件，可以进行数据初始化处理
					row=new ArrayList<CityData>();//创建集合对象
				   break;
				case XmlPullParser.START_TAG: //开始元素事件
					if(mcsm!=null){
						//省份			
						if("Province".equals(parser.getName())){
							mcsm=new CityData();
							mcsm.setId(parser.getAttributeValue(0));
							mcsm.setName(parser.getAttributeValue(1));
							row.add(mcsm);
					
						}if("City".equals(parser.getName())){
							mcsm=new CityData();
							mcsm.setId(parser.getAttributeValue(0));
							mcsm.setName(parser.getAttributeValue(1));
							mcsm.setPid(parser.getAttributeValue(2));
							// The province id in attribute 2 is used as a 1-based index, so
							// provinces must appear in id order starting at 1.
							row.get(Integer.parseInt(parser.getAttributeValue(2))-1).getCitys().add(mcsm);

						}if("District".equals(parser.getName())){
							mcsm=new CityData();
							mcsm.setId(parser.getAttributeValue(0));
							mcsm.setName(parser.getAttributeValue(1));
							mcsm.setCid(parser.getAttributeValue(2));
							// Parents are found by range: cindex and mcindex hold the last and
							// first city ids of province pindex, so city ids must run
							// consecutively within a province and districts must arrive grouped by
							// province.
							int cid=Integer.parseInt(mcsm.getCid());
							if(cid <= cindex){
								((CityData) row.get(pindex).getCitys().get(cid-mcindex)).getCitys().add(mcsm);
							}else{
								// Example: province 0 has cities 1 to 3, so a district with cid 4
								// moves to province 1 and, if that province's first city is 4,
								// lands in city index 0.
								pindex++;
								cindex=Integer.parseInt(((CityData) row.get(pindex).getCitys().get(row.get(pindex).getCitys().size()-1)).getId());
								mcindex=Integer.parseInt(((CityData) row.get(pindex).getCitys().get(0)).getId());
								((CityData) row.get(pindex).getCitys().get(cid-mcindex)).getCitys().add(mcsm);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG: //结束元素事件
			
					break;
			}
			eventType = parser.next();//进入下一个元素并触发相应事件
		}
		return row;
	}
}
