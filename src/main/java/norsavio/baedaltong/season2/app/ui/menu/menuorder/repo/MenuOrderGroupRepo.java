/*
 * Holds one option group's settings, fixed at construction, and exposes them through the contract
 * getters.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.repo;

import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderGroupContract;

public class MenuOrderGroupRepo implements MenuOrderGroupContract.Repo {

    private String label ;
    private boolean enabled ;
    private int count ;
    private boolean expanded ;

    /**
     * Arguments map by position: label backs getTitle, enabled backs isMandatory, count backs
     * getMaxCount, and expanded backs isMultiple.
     */
    public MenuOrderGroupRepo(String label, boolean enabled, int count, boolean expanded) {
        this.label = label ;
        this.enabled = enabled ;
        this.count = count ;
        this.expanded = expanded ;
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public boolean isMandatory() {
        return enabled;
    }

    @Override
    public int getMaxCount() {
        return count;
    }

    @Override
    public boolean isMultiple() {
        return expanded;
    }
}
