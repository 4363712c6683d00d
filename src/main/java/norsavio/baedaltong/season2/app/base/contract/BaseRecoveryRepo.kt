package norsavio.baedaltong.season2.app.base.contract

import android.os.Parcelable

/**
 * OS에서 recoverable 데이터 저장을 위한 저장소
 *
 * 프래그먼트 리사이클과 OS kill로부터 model을 recovery 해야하므로 parcelable 인터페이스를 구현한다.
 */
abstract class BaseRecoveryRepo : Parcelable
