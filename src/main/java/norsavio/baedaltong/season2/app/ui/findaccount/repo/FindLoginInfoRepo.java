/*
 * Implements FindLoginInfoContract.Repo without adding any fields or methods.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.repo;

import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginInfoContract;

public class FindLoginInfoRepo implements FindLoginInfoContract.Repo {
}
