/*
 * A plain mutable holder for one food category: its code, its name, an icon resource id, a
 * seasonal flag and two int tab colours. Nothing here checks or derives any of these values.
 */
package norsavio.baedaltong.season2.app.model;

public class FoodCategory
{
	private String code;
	private String name;
	private int iconImageResId;
	private boolean seasonal;

	private int tabColor;
	private int tabTextColor;

	public FoodCategory()
	{
		// An icon id of 0 is the value set here for a category that has no icon yet.
		this.iconImageResId = 0;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getIconImageResId()
	{
		return iconImageResId;
	}

	public void setIconImageResId(int iconImageResId)
	{
		this.iconImageResId = iconImageResId;
	}

	public boolean isSeasonal() {
		return seasonal;
	}

	public void setSeasonal(boolean seasonal) {
		this.seasonal = seasonal;
	}

	public int getTabColor() {
		return tabColor;
	}

	public void setTabColor(int tabColor) {
		this.tabColor = tabColor;
	}

	public int getTabTextColor() {
		return tabTextColor;
	}

	public void setTabTextColor(int tabTextColor) {
		this.tabTextColor = tabTextColor;
	}
}
