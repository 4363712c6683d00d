/*
 * Declares an observer pair for app-wide changes. A MySubject registers and removes MyObserver
 * instances and offers notify calls for store list, location, login, information and cart changes.
 * Observers receive location updates or failures, login, view-type, sorting and cart callbacks,
 * and DisplayElement is a single display hook.
 */
package norsavio.baedaltong.season2;

public class MyInterfaces {
	
	public interface MyObserver {
		public void didChangeLocation(double lat, double lng);		//called to update UserLocation
        /**
         * The failure arrives as a java.lang.Error, not an exception.
         */
        public void didFailedFindingLocationWithError(Error error);
		public void didChangeLoginStatus(boolean changed);			//called to change login status
		public void didChangeInfomationWithViewType(String viewType);
		public void didChangeSortingType();
		public void didChangeCartStatus();
	}
	
	public interface MySubject {
		public void registerObserver(MyObserver observer);
		public void removeObserver(MyObserver observer);
		public void notifyStoreListObservers(int isSearching);
		public void notifyLocationObservers();
		public void notifyLoginStatusObservers();
		public void notifyInfoChangingObservers(String viewType);
		public void notifyCartStatus();
	}
	
	public interface DisplayElement {
		public void display();
	}

}
