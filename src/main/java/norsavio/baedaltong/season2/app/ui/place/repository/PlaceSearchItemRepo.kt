package norsavio.baedaltong.season2.app.ui.place.repository

import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchItemContract

/**
 * @property placeItem 가져온 검색 리스트의 아이템
 *
 * 아이템 데이터만 보관한다.
 */
class PlaceSearchItemRepo : PlaceSearchItemContract.Repo{
  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException.
   */
  override lateinit var placeItem : PlaceResult.PlaceItem
}
