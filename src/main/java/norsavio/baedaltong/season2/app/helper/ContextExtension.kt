/*
 * Turns every CategoryFoodCode entry into a FoodCategory keyed by its code, and checks whether
 * location can be used. Display name and the two tab colors are resolved through the receiver
 * Context. A null Context, or a resource id that is zero or negative, gives an empty name and zero
 * colors instead of failing. The location check needs a Context, both the GPS and network
 * providers switched on, and both location permissions granted.
 */
@file:JvmName("ContextExtension")

package norsavio.baedaltong.season2.app.helper

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Build
import norsavio.baedaltong.season2.app.helper.activity.PermissionUtilActivity
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode
import norsavio.baedaltong.season2.app.model.FoodCategory

/**
 * 음식 카테고리 코드와 Context를 통해 추출한 문자열을 바탕으로
 * 카테고리 코드별 FoodCategory 객체를 생성하여 반환합니다.
 */
fun Context?.buildFoodCategoryMap(): Map<String, FoodCategory> {
    val map = mutableMapOf<String, FoodCategory>()

    // Entries are keyed by getCode(), so if two entries share a code, the later one overwrites the
    // earlier in the map.
    CategoryFoodCode.values().forEach { foodCategory ->
        map[foodCategory.getCode()] = FoodCategory().apply {
            code = foodCategory.getCode()

            name = when {
                // The name is read only when there is a positive string resource id and a Context
                // to resolve it; otherwise it stays empty.
                foodCategory.categoryText > 0 && this@buildFoodCategoryMap != null ->
                    this@buildFoodCategoryMap.getString(foodCategory.categoryText)
                else -> ""
            }

            // 카테고리 아이콘 이미지 리소스 아이디를 조회하고 설정합니다.
            iconImageResId = foodCategory.homeCategoryImage

            // 제철 여부를 조회하고 설정합니다.
            isSeasonal = foodCategory.isSeasonal

            // 탭 배경 색상을 조회하고 설정합니다.
            tabColor = foodCategory.getSeasonalTextColor().let {
                // getColor with a Theme argument exists from API 23; older versions fall back to
                // the deprecated one-argument form. The result is 0 when the id is not positive or
                // there are no resources.
                if (it > 0 && this@buildFoodCategoryMap?.resources != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this@buildFoodCategoryMap.resources.getColor(it, null)
                    } else {
                        @Suppress("DEPRECATION")
                        this@buildFoodCategoryMap.resources.getColor(it)
                    }
                } else 0
            }

            // 탭 텍스트 색상을 조회하고 설정합니다.
            tabTextColor = foodCategory.getSeasonalBadgeColor().let {
                // Same resolution as the tab color above, applied to the badge color resource.
                if (it > 0 && this@buildFoodCategoryMap?.resources != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this@buildFoodCategoryMap.resources.getColor(it, null)
                    } else {
                        @Suppress("DEPRECATION")
                        this@buildFoodCategoryMap.resources.getColor(it)
                    }
                } else 0
            }
        }
    }

    return map
}

fun Context?.isLocationEnabled(): Boolean {
    if (this == null) {
        return false
    }
    // The safe cast yields null if the service is missing or of another type, and both provider
    // checks then read false.
    val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    val gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    val networkEnabled =
        locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false

    val hasPermissions = PermissionUtilActivity.hasPermissions(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    // All three must hold, so a device with GPS on but network location off still returns false.
    return  gpsEnabled && networkEnabled && hasPermissions
}
