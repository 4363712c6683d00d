package norsavio.baedaltong.season2.quickcircle;

/**
 * QCircleActivity ignores requestNum and acts only when isOpen is true.
 */
public interface ListenerQCircleState {
	/**
	 * QuickCircle을 열고 닫을때 changeCoverState
	 * @param requestNum
	 * @param isOpen
	 */
	public void onQCircleCoverStateChanged(int requestNum, boolean isOpen);
}
