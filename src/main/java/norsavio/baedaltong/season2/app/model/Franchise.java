/*
 * A Gson-mapped holder for franchise text: nutrition, an enable flag and allergy. Only the flag
 * needs an explicit JSON name, franchise_enable_yn, and the other fields bind by field name.
 */
package norsavio.baedaltong.season2.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 프랜차이즈 정보
 */
public class Franchise
{
	private String nutrition;

	@SerializedName("franchise_enable_yn")
	private String franchiseEnableYn;

	private String allergy;

	public String getNutrition() {
		return nutrition;
	}

	public void setNutrition(String nutrition) {
		this.nutrition = nutrition;
	}

	public String getFranchiseEnableYn() {
		return franchiseEnableYn;
	}

	public void setFranchiseEnableYn(String franchiseEnableYn) {
		this.franchiseEnableYn = franchiseEnableYn;
	}

	public String getAllergy() {
		return allergy;
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}
}
