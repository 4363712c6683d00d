/*
 * Holds one banner record read from XML by Simple XML, where every element is optional, and turns
 * the close-day and blind flag strings into typed values when asked.
 */
package norsavio.baedaltong.season2.app.model;

import org.simpleframework.xml.Element;

import norsavio.baedaltong.season2.util.YnUtils;

public class Banner
{
	@Element(required=false)
	public String version;
	
	@Element(required=false)
	public String closeDay;
	
	@Element(required=false)
	public String noti_type;
	
	@Element(required=false)
	public String type;
	
	@Element(required=false)
	public String device_kind;
	
	@Element(required=false)
	public String blind_yn;
	
	@Element(required=false)
	public String image_1;
	
	@Element(required=false)
	public String image_2;
	
	@Element(required=false)
	public String image_3;
	
	@Element(required=false)
	public String linkurl;
	
	@Element(required=false)
	public String title;
	
	/**
	 * Parses closeDay as a base-10 int and falls back to 0 when parsing throws, so "3" gives 3
	 * while null, "" or "abc" give 0.
	 */
	public int getIntCloseDay()
	{
		int i = 0;
		
		try
		{
			i = Integer.parseInt(closeDay);
		}
		catch (Exception e)
		{
			
		}
		
		return i;
	}
	
	/**
	 * Gives the Y/N judgement on blind_yn to YnUtils.isYes.
	 */
	public boolean getBoolBlindYn()
	{
		return YnUtils.isYes(blind_yn);
	}
}
