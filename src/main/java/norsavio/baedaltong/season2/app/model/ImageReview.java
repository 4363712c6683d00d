package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;

/**
 * One image of a shop review, with the review's author, date, rating, content and order status
 * copied onto it, so the image review list and detail screens can show each image on its own.
 */
@Parcel
public class ImageReview {
    String url;
    String name;
    String date;
    String orderStatus;
    int rating;
    String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
