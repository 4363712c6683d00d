/*
 * A menu entry read from XML by Simple XML. It holds the sizes and options parsed from wrapper
 * elements, and a UI or caller marks choices through their selected flags. The getters return the
 * chosen size and the chosen options, and they build display strings that are cached after the
 * first call.
 */
package norsavio.baedaltong.season2.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;

import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

public class Menu implements Serializable
{
	private static final long serialVersionUID = -6647415792440833409L;
	
	@Element(required=false)
	public String s_menu_seqno;
	
	@Element(data=true, required=false)
	public String s_menu_name;
	
	@Element(required=false)
	public int s_menu_amount;
	
	@Element(required=false)
	public int s_menu_price;
	
	@Element(required=false)
    public String update_yn;
	
	@Element(required=false)
	public int minOptionCnt;
	
	@Element(required=false)
	public int maxOptionCnt;
	
	/**
	 * Each size entry sits inside an s_menu_size wrapper element. With the required=false flag,
	 * sizes stays null when the wrapper is missing.
	 */
	@ElementList(entry="size", inline=true, empty=false, required=false)
	@Path("s_menu_size")
	public ArrayList<Size> sizes;
	
	@ElementList(entry="option", inline=true, empty=false, required=false)
	@Path("s_menu_option")
	public ArrayList<Option> options;
	
	/**
	 * The XML string for this field passes through the annotated setter and getter below, which
	 * keep this boolean in step with the Y/N text.
	 */
	public boolean liquor_menu_yn = false;
	
	@Element(name="liquor_menu_yn", required=false)
	public void setLiquor_menu_yn(String liquorMenuYn)
	{
		liquor_menu_yn = YnUtils.isYes(liquorMenuYn);
	}
	
	@Element(name="liquor_menu_yn", required=false)
	public String getLiquor_menu_yn()
	{
		return YnUtils.toYn(liquor_menu_yn);
	}
	
	/**
	 * Returns the first size whose flag is set, or null when there are no sizes or none is
	 * selected.
	 */
	public Size getSelectedSize()
	{
		if(sizes == null)
		{
			return null;
		}
		
		for(Size size : sizes)
		{
			if(size.selected)
			{
				return size;
			}
		}
		
		return null;
	}
	
	/**
	 * Always returns a new list, and it is empty when options is null. An option named "없음" is
	 * left out even when it is selected.
	 */
	public ArrayList<Option> getSelectedOptions()
	{
		if(options == null)
		{
			return new ArrayList<Option>();
		}
		
		ArrayList<Option> selectedOptions = new ArrayList<Option>();
		
		for(Option option : options)
		{
			if(option.selected && !"없음".equals(option.option_name))
			{
				selectedOptions.add(option);
			}
		}
		
		return selectedOptions;
	}
	
	/* cached */
	private String _sizesText;
	private String _optionsText;
	private String _priceText;
	
	public String getSizesText()
	{
		if(_sizesText != null)
		{
			return _sizesText;
		}
		
		// Joins the Size objects with " | ". Each one shows as its size_name.
		_sizesText = StringUtils.join(" | ", sizes);
		return _sizesText;
	}
	
	public String getOptionsText()
	{
		if(_optionsText != null)
		{
			return _optionsText;
		}
		
		_optionsText = StringUtils.join(" | ", options);
		return _optionsText;
	}
	
	public String getPriceText()
	{
		if(_priceText != null)
		{
			return _priceText;
		}
		
		// Formats the price with CountUtils and adds "원" on the end, using the default locale.
		_priceText = String.format(Locale.getDefault(), "%s원", CountUtils.format(s_menu_price));
		return _priceText;
	}
	
	public static class Size implements Serializable
	{
		private static final long serialVersionUID = -3467671141911681539L;
		
		@Element(required=false)
		public String size_seqno;
		
		@Element(required=false, data=true)
		public String size_name;
		
		@Element(required=false)
		public int size_price;
		
		public boolean selected;
		
		@Override
		public String toString()
		{
			return size_name;
		}
	}
	
	public static class Option implements Serializable
	{
		private static final long serialVersionUID = -837781652966009391L;
		
		@Element(required=false)
		public String s_opt_seqno;
		
		@Element(required=false, data=true)
		public String option_name;
		
		@Element(required=false)
		public int option_price;
		
		@Element(required=false)
		public int option_quantity;
		
		@Element(required=false)
		public String flavor_name;
		@Element(required=false)
		public String flavor_slug;

		public boolean selected;
		
		@Override
		public String toString()
		{
			// The quantity is shown only when it is above 1: "Cheese" with a quantity of 3 gives
			// "CheeseX3", and with a quantity of 1 it gives "Cheese".
			return option_name + (option_quantity > 1 ? "X" + option_quantity : "");
		}
	}
}
