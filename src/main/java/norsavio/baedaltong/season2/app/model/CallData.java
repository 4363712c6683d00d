/*
 * A Parceler-serialisable snapshot of the shop values needed for a call. It is filled from a
 * ShopDetailObject in one step, with the ad type reduced to a premium flag and mobile ordering
 * reduced to an order-type string. CallData$$Parcelable reads and writes its fields through the
 * getters and setters below.
 */
package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode;

@Parcel
public class CallData
{

	/**
	 * Copies the shop values onto this same object and returns it, so the call can be chained
	 * after construction.
	 */
	public CallData setShopDetailObject(ShopDetailObject shopDetailObject)
	{

		CallData callData = this;

		callData.setShopCode(shopDetailObject.getShopCode());
		callData.setShopPhoneNumber(shopDetailObject.getShopPhoneNumber());

		// Uses declaration order: any ShopAdType at or after PREMIUM in the enum counts as
		// premium.
		callData.setPremium(shopDetailObject.getShopAdType().ordinal() >= ShopAdType.PREMIUM.ordinal());
		callData.setLeafletYn(shopDetailObject.isLeafletYn());

		callData.setAverage(shopDetailObject.getAverage());
		callData.setAverageNum(shopDetailObject.getAverageNum());
		callData.setClickedCategory(shopDetailObject.getClickedCategory());

		// The order type is "All" when mobile ordering is allowed, and otherwise "Call".
		callData.setPossibleOrderType(
				shopDetailObject.isMobileOrderYn()
						? "All"
						: "Call"
		);
		
		return this;
	}

	private String shopCode; //ShopDetailObject.getShopCode()
	private String shopPhoneNumber; //ShopDetailObject.getShopPhoneNumber()
	private boolean isPremium; // ShopDetailObject.getShopAdType().ordinal() >= ShopAdType.PREMIUM.ordinal()
	private boolean leafletYn;  //ShopDetailObject.isLeafletYn()
	private float average; //ShopDetailObject.getAverage()
	private int averageNum; //ShopDetailObject.getAverageNum()
	/**
	 * Starts as the NONE category code, so an instance that was never filled from a shop still has
	 * a category.
	 */
	private String clickedCategory = CategoryFoodCode.NONE.getCode(); //ShopDetailObject.getClickedCategory()
	private String possibleOrderType; //ShopDetailObject.isMobileOrderYn()

	public String getShopCode()
	{
		return shopCode;
	}

	public void setShopCode(String shopCode)
	{
		this.shopCode = shopCode;
	}

	public String getShopPhoneNumber()
	{
		return shopPhoneNumber;
	}

	public void setShopPhoneNumber(String shopPhoneNumber)
	{
		this.shopPhoneNumber = shopPhoneNumber;
	}

	public boolean isPremium()
	{
		return isPremium;
	}

	public void setPremium(boolean premium)
	{
		isPremium = premium;
	}

	public boolean isLeafletYn()
	{
		return leafletYn;
	}

	public void setLeafletYn(boolean leafletYn)
	{
		this.leafletYn = leafletYn;
	}

	public float getAverage()
	{
		return average;
	}

	public void setAverage(float average)
	{
		this.average = average;
	}

	public int getAverageNum()
	{
		return averageNum;
	}

	public void setAverageNum(int averageNum)
	{
		this.averageNum = averageNum;
	}

	public String getClickedCategory()
	{
		return clickedCategory;
	}

	public void setClickedCategory(String clickedCategory)
	{
		this.clickedCategory = clickedCategory;
	}

	public String getPossibleOrderType()
	{
		return possibleOrderType;
	}

	public void setPossibleOrderType(String possibleOrderType)
	{
		this.possibleOrderType = possibleOrderType;
	}
}
