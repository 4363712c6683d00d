/*
 * Plain holder for one recent search, with a getter and setter per field and no logic. All four
 * fields, id and date included, are Strings and stay null until set.
 */
package norsavio.baedaltong.season2.app.model;

/**
 * A keyword row of the recent-search table: id, gubun (sort), contents and date.
 */
public class RecentSearch {

    private String id;

    private String sort;

    private String contents;

    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
