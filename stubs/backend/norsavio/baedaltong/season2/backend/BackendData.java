package norsavio.baedaltong.season2.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local replacement backend's data: loaded from the JSON files in stubs/backend/data, then held
 * and changed in memory (sessions, favourites, reviews, likes, orders). Tests switch the app-level
 * data (maintenance, newest version, shutdown ...) through the setters below.
 */
public class BackendData {

    public static class Maintenance {
        public boolean open;
        public String title;
        public String message;
        public String startService;
    }

    public static class Switches {
        public boolean signupDisable;
        public boolean pointDisable;
        public boolean shutdown;
        public boolean consultingDisable;
    }

    public static class AppInfo {
        public String newestAppVersion;
        /** RET01 optional update, RET02 forced update: answered when the caller's app_version is older */
        public String updateType;
        public String updateMessage;
        public Maintenance maintenance;
        public Switches switches;
        public boolean reviewBooster;
        public String webPaymentPath;
        /** words Filtering.aspx and review writing refuse */
        public List<String> bannedWords = new ArrayList<>();
        /** the older version's first-run intro images, one page each */
        public List<String> introPages = new ArrayList<>();
        /** when the splash and store page backgrounds last changed (yyyyMMddHHmmss) */
        public String resourcesDate;
        /** the older version's home (main.aspx): the member grades (gname, gpoint, grate, gtalk_point), the
         *  customer-service hours and the footer blocks (legal_notice, company_notice: *_text, *_fontcolor, *_fontsize) */
        public List<Map<String, String>> memberGrades = new ArrayList<>();
        public String csTime1, csTime2;
        public Map<String, Map<String, String>> footerGuide = new LinkedHashMap<>();
    }

    public static class Category {
        public String code;
        public String name;
        public boolean seasonal;
    }

    public static class Region {
        public String sido, sigugun, dongmyun, road, zipcode;
        public double latitude, longitude;
    }

    public static class Choice {
        public String name, slug;
        public int price;
    }

    public static class SubChoice {
        public String name, slug;
        public boolean mandatory, multiple;
        public List<Choice> items = new ArrayList<>();
    }

    public static class MenuItem {
        public String slug, name, description, top;
        public int price;
        public boolean one_dish;
        public List<SubChoice> subchoices = new ArrayList<>();
    }

    public static class MenuGroup {
        public String name, slug;
        public List<MenuItem> items = new ArrayList<>();
    }

    public static class Coupon {
        public String coupon_no, coupon_name, discount_kind, discount_unit;
        public int due_days;
    }

    public static class Shop {
        public String sCode, sName, category, subCategory, telNum, address, shopType, ceoNotice;
        /** when the ceo notice was written (yyyyMMddHHmmss), and the OK Cashbag points the shop saved last (OCBlastSum) */
        public String ceoNoticeDtm = "";
        public int ocbLastSum;
        public double latitude, longitude, deliveryRangeKm;
        public int minOrderPrice, deliveryFee;
        public boolean open, onlineOrder, leaflet, franchise, openedNew;
        public Coupon coupon;
        public List<MenuGroup> menus = new ArrayList<>();
        /** the page of the shop's interview (the older version's detail more), when it has one */
        public String interviewUrl;

        public MenuItem findMenu(String slug) {
            for (MenuGroup group : menus) {
                for (MenuItem item : group.items) {
                    if (item.slug.equals(slug)) return item;
                }
            }
            return null;
        }

        public boolean hasMenuGroup(String slug) {
            for (MenuGroup group : menus) {
                if (slug.equals(group.slug)) return true;
            }
            return false;
        }
    }

    public static class Member {
        public String m_usrid, password, m_usrcode, m_name, m_tel, m_grade, m_grade_cd, m_sns_code;
        public String m_email_yn = "N", m_sms_yn = "N", m_event_push_yn = "N";
        public int point, coupon_count;
        public boolean dormant, nonmember, need_pw_update;
        public List<String> favorites = new ArrayList<>();
        public List<String> issuedCoupons = new ArrayList<>();
        /** when each of issuedCoupons was issued (yyyyMMddHHmmss), for the coupon badge */
        public Map<String, String> couponIssued = new LinkedHashMap<>();
        /** the member's point history: rows of kind save or use, with the attributes the point list reads */
        public List<Map<String, String>> points = new ArrayList<>();
        /** the cards registered for fast pay (the my-page call's registered_1s_cards) */
        public List<String> cards = new ArrayList<>();
        /** the member's OK Cashbag card (Member_Update.aspx's m_okcashbag_id, the older version's okcashbag pages), null before one is set */
        public Cashbag okcashbag;

        /** the card becomes the one given (digits; empty drops it); a new card has no points yet */
        public void setCashbagCard(String card) {
            if (card.isEmpty()) okcashbag = null;
            else if (okcashbag == null || !card.equals(okcashbag.card)) {
                okcashbag = new Cashbag();
                okcashbag.card = card;
            }
        }
    }

    /** an OK Cashbag card: its number, offline password and points (usable, and saved but not yet usable) */
    public static class Cashbag {
        public String card, password;
        public int usable, pending;
    }

    public static class OrderMenu {
        public String slug;
        public int amount;
        /** the size (a choice's slug) and options (choices' slugs) picked with it; none when null */
        public String size;
        public List<String> options;
    }

    public static class Order {
        public String order_no, m_usrcode, s_code, order_dt, order_type, order_state, arrival_time;
        public boolean review;
        /** the shop has not started on it: a paid (mobile) order may still be cancelled */
        public boolean cancelable;
        public List<OrderMenu> menus = new ArrayList<>();
        /** how a paid order was paid, as the older order list shows it */
        public String pay_type;
    }

    public static class Review {
        public String talk_seqno, s_code, m_usrcode, m_name, regdt, contents, order_no;
        public double average;
        public Set<String> likes = new LinkedHashSet<>();
        /** hidden from the lists by the operator (its text is not shown) */
        public boolean blind;
        /** the review's photos, paths under /img/ */
        public List<String> images = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        /** members' reports (usrcode: reason), for the operator */
        public Map<String, String> reports = new LinkedHashMap<>();
    }

    /** a comment under a review (the shop's answer or another member's) */
    public static class Comment {
        public String comment_seqno, m_usrcode, m_name, regdt, contents;
    }

    public static class Promotion {
        public String m_ad_subject, m_ad_small_image, m_ad_linkurl;
        public Integer m_ad_width, m_ad_height;
        public String noti_type, type, title, image_1, image_2, image_3, linkurl, closeDay;
        public String start, end;
        public boolean guestOnly;
    }

    public static class Promotions {
        public List<Promotion> mainad = new ArrayList<>();
        public List<Promotion> mainpopup = new ArrayList<>();
        public List<Promotion> optinpopup = new ArrayList<>();
        /** the search ads booked: shown to a search for their keyword while running */
        public List<SearchAd> searchingad = new ArrayList<>();
    }

    public static class SearchAd {
        public String k_keyword, sa_ad_type, sa_link_url, sa_changeimage_url, start, end;
    }

    private final Gson gson = new Gson();
    private final AtomicInteger sequence = new AtomicInteger(100);

    private AppInfo app;
    private List<Category> categories;
    private List<Region> regions;
    private final Map<String, Shop> shops = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();
    private Promotions promotions;
    /** m_skey handed out by a login -> m_usrcode */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** phone number -> the certification number sent to it (an SMS in the real service) */
    private final Map<String, String> phoneCodes = new LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();
    /** calls the app reported through Check_Call.aspx and pushes sent through push_msg_talk.php */
    private final List<Map<String, String>> calls = new ArrayList<>();
    private final List<Map<String, String>> inquiries = new ArrayList<>();
    private final List<String> uploads = new ArrayList<>();
    private final List<Map<String, String>> pushes = new ArrayList<>();
    /** m_usrcode -> the service rating posted through reviewBoosterPost.php (rating, order_no, msg) */
    private final Map<String, Map<String, String>> serviceRatings = new LinkedHashMap<>();
    /** "dosi gusi" of the areas the older version claimed range data for (Store_List_Category_Range_Claim.aspx) */
    private final Set<String> rangeClaims = new LinkedHashSet<>();

    /** The data directory: stubs/backend/data under the project (surefire's basedir) unless given. */
    public static File defaultDir() {
        String dir = System.getProperty("backend.data");
        if (dir != null) return new File(dir);
        return new File(System.getProperty("basedir", "."), "stubs/backend/data");
    }

    public BackendData(File dir) throws IOException {
        app = read(dir, "app.json", AppInfo.class);
        categories = read(dir, "categories.json", new TypeToken<List<Category>>() {}.getType());
        regions = read(dir, "regions.json", new TypeToken<List<Region>>() {}.getType());
        List<Shop> shopList = read(dir, "shops.json", new TypeToken<List<Shop>>() {}.getType());
        for (Shop shop : shopList) shops.put(shop.sCode, shop);
        List<Member> memberList = read(dir, "members.json", new TypeToken<List<Member>>() {}.getType());
        for (Member member : memberList) members.put(member.m_usrcode, member);
        orders.addAll(read(dir, "orders.json", new TypeToken<List<Order>>() {}.getType()));
        reviews.addAll(read(dir, "reviews.json", new TypeToken<List<Review>>() {}.getType()));
        promotions = read(dir, "promotions.json", Promotions.class);
    }

    private <T> T read(File dir, String name, Type type) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            T value = gson.fromJson(reader, type);
            if (value == null) throw new IOException(name + " is empty");
            return value;
        }
    }

    // ---- switches the tests drive ----

    public synchronized BackendData setMaintenance(boolean open) {
        app.maintenance.open = open;
        return this;
    }

    /** startService Y lets the app go on after the maintenance notice, N stops it */
    public synchronized BackendData setMaintenanceStartService(boolean startService) {
        app.maintenance.startService = startService ? "Y" : "N";
        return this;
    }

    /** updateType RET01 (optional) or RET02 (forced), answered to callers older than newestVersion */
    public synchronized BackendData setNewestVersion(String newestVersion, String updateType) {
        app.newestAppVersion = newestVersion;
        app.updateType = updateType;
        return this;
    }

    public synchronized BackendData setShutdown(boolean shutdown) {
        app.switches.shutdown = shutdown;
        return this;
    }

    public synchronized BackendData setSignupDisabled(boolean disabled) {
        app.switches.signupDisable = disabled;
        return this;
    }

    public synchronized BackendData setPointDisabled(boolean disabled) {
        app.switches.pointDisable = disabled;
        return this;
    }

    public synchronized BackendData setConsultingDisabled(boolean disabled) {
        app.switches.consultingDisable = disabled;
        return this;
    }

    // ---- reads ----

    public synchronized AppInfo app() {
        return app;
    }

    public synchronized List<Category> categories() {
        return new ArrayList<>(categories);
    }

    public synchronized Category category(String code) {
        for (Category category : categories) {
            if (category.code.equalsIgnoreCase(code)) return category;
        }
        return null;
    }

    public synchronized List<Region> regions() {
        return new ArrayList<>(regions);
    }

    public synchronized List<Shop> shops() {
        return new ArrayList<>(shops.values());
    }

    /** a shop joins the data set, as one that signs up with the service */
    public synchronized void addShop(Shop shop) {
        shops.put(shop.sCode, shop);
    }

    public synchronized Shop shop(String sCode) {
        return sCode == null ? null : shops.get(sCode);
    }

    public synchronized Promotions promotions() {
        return promotions;
    }

    public synchronized Member member(String usrcode) {
        return usrcode == null ? null : members.get(usrcode);
    }

    public synchronized List<String> memberCodes() {
        return new ArrayList<>(members.keySet());
    }

    public synchronized Member memberById(String usrid) {
        for (Member member : members.values()) {
            if (member.m_usrid.equalsIgnoreCase(usrid)) return member;
        }
        return null;
    }

    // ---- sessions ----

    /** the member when the id and password match, else null */
    public synchronized Member checkPassword(String usrid, String password) {
        Member member = memberById(usrid == null ? "" : usrid);
        if (member == null || password == null || !member.password.equals(password)) return null;
        return member;
    }

    public synchronized String openSession(Member member) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, member.m_usrcode);
        return key;
    }

    /** the device (identifier) the member logged in from: the older version's calls name only it */
    public synchronized void bindDevice(String identifier, Member member) {
        sessions.put("device:" + identifier, member.m_usrcode);
    }

    /** the device the member first logged in from ("" before any) */
    public synchronized String deviceOf(Member member) {
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            if (session.getKey().startsWith("device:") && session.getValue().equals(member.m_usrcode)) return session.getKey().substring(7);
        }
        return "";
    }

    public synchronized boolean isSession(String usrcode, String skey) {
        return usrcode != null && skey != null && usrcode.equals(sessions.get(skey));
    }

    public synchronized Member join(String usrid, String password, String name, String tel, String snsCode, boolean nonmember) {
        Member member = new Member();
        member.m_usrid = usrid;
        member.password = password;
        member.m_usrcode = "U" + sequence.incrementAndGet();
        member.m_name = name;
        member.m_tel = tel;
        member.m_sns_code = snsCode;
        member.m_grade = nonmember ? "" : "반가운분";
        member.m_grade_cd = nonmember ? "" : "G01";
        member.nonmember = nonmember;
        members.put(member.m_usrcode, member);
        return member;
    }

    /** the member leaves: the record and its sessions go */
    public synchronized void withdraw(Member member) {
        members.remove(member.m_usrcode);
        sessions.values().removeIf(member.m_usrcode::equals);
    }

    public synchronized void restore(Member member) {
        member.dormant = false;
    }

    public synchronized String issuePhoneCode(String tel) {
        // four digits, the certification number the app takes
        String code = String.format(java.util.Locale.ROOT, "%04d", random.nextInt(10000));
        phoneCodes.put(tel, code);
        return code;
    }

    /** the certification number last sent to the phone, as its owner would read it; null when none */
    public synchronized String phoneCode(String tel) {
        return phoneCodes.get(tel);
    }

    /** true once, when the number matches the one sent to the phone */
    public synchronized boolean confirmPhoneCode(String tel, String code) {
        return code != null && !code.isEmpty() && code.equals(phoneCodes.get(tel)) && phoneCodes.remove(tel) != null;
    }

    public synchronized List<Member> membersByNameAndTel(String name, String tel) {
        List<Member> list = new ArrayList<>();
        for (Member member : members.values()) {
            if (!member.nonmember && member.m_name.equals(name) && member.m_tel.equals(tel)) list.add(member);
        }
        return list;
    }

    public synchronized void setPassword(Member member, String password) {
        member.password = password;
        member.need_pw_update = false;
    }

    /** a temporary password replaces the member's (mailed to the member in the real service) */
    public synchronized String resetPassword(Member member) {
        member.password = String.format(java.util.Locale.ROOT, "tmp%06d", random.nextInt(1000000));
        return member.password;
    }

    // ---- favourites ----

    public synchronized boolean addFavorite(String usrcode, String sCode) {
        Member member = member(usrcode);
        if (member == null || shop(sCode) == null) return false;
        if (!member.favorites.contains(sCode)) member.favorites.add(sCode);
        return true;
    }

    public synchronized boolean removeFavorite(String usrcode, String sCode) {
        Member member = member(usrcode);
        return member != null && member.favorites.remove(sCode);
    }

    public synchronized boolean isFavorite(String usrcode, String sCode) {
        Member member = member(usrcode);
        return member != null && member.favorites.contains(sCode);
    }

    public synchronized List<String> favorites(String usrcode) {
        Member member = member(usrcode);
        return member == null ? new ArrayList<String>() : new ArrayList<>(member.favorites);
    }

    // ---- reviews ----

    public synchronized List<Review> reviewsOfShop(String sCode) {
        List<Review> list = new ArrayList<>();
        for (Review review : reviews) {
            if (review.s_code.equals(sCode)) list.add(review);
        }
        return list;
    }

    /** the talks the member commented on */
    public synchronized List<Review> reviewsCommentedBy(String usrcode) {
        List<Review> list = new ArrayList<>();
        for (Review review : reviews) {
            for (Comment comment : review.comments) {
                if (comment.m_usrcode.equals(usrcode)) {
                    list.add(review);
                    break;
                }
            }
        }
        return list;
    }

    public synchronized List<Review> reviewsLikedBy(String usrcode) {
        List<Review> list = new ArrayList<>();
        for (Review review : reviews) {
            if (review.likes.contains(usrcode)) list.add(review);
        }
        return list;
    }

    public synchronized List<Review> reviewsOfMember(String usrcode) {
        List<Review> list = new ArrayList<>();
        for (Review review : reviews) {
            if (review.m_usrcode.equals(usrcode)) list.add(review);
        }
        return list;
    }

    public synchronized Review review(String seqno) {
        for (Review review : reviews) {
            if (review.talk_seqno.equals(seqno)) return review;
        }
        return null;
    }

    public synchronized Review addReview(String sCode, Member member, double average, String contents, String orderNo, String regdt) {
        Review review = new Review();
        review.talk_seqno = "T" + sequence.incrementAndGet();
        review.s_code = sCode;
        review.m_usrcode = member.m_usrcode;
        review.m_name = member.m_name;
        review.average = average;
        review.contents = contents;
        review.order_no = orderNo;
        review.regdt = regdt;
        reviews.add(review);
        Order order = order(orderNo);
        if (order != null) order.review = true;
        return review;
    }

    public synchronized Comment addComment(Review review, Member member, String contents, String regdt) {
        Comment comment = new Comment();
        comment.comment_seqno = "C" + sequence.incrementAndGet();
        comment.m_usrcode = member.m_usrcode;
        comment.m_name = member.m_name;
        comment.contents = contents;
        comment.regdt = regdt;
        review.comments.add(comment);
        return comment;
    }

    /** one report a member: false when the member reported the talk before */
    public synchronized boolean report(Review review, Member member, String reason) {
        return review.reports.putIfAbsent(member.m_usrcode, reason) == null;
    }

    /** the comment goes only when it is the member's own */
    public synchronized boolean deleteComment(String commentSeqno, String usrcode) {
        for (Review review : reviews) {
            for (Comment comment : review.comments) {
                if (comment.comment_seqno.equals(commentSeqno)) return comment.m_usrcode.equals(usrcode) && review.comments.remove(comment);
            }
        }
        return false;
    }

    public synchronized boolean deleteReview(String seqno, String sCode, String usrcode) {
        Review review = review(seqno);
        if (review == null || !review.s_code.equals(sCode) || !review.m_usrcode.equals(usrcode)) return false;
        return reviews.remove(review);
    }

    // ---- orders ----

    public synchronized List<Order> ordersOf(String usrcode) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.m_usrcode.equals(usrcode)) list.add(order);
        }
        // newest first
        list.sort((a, b) -> b.order_dt.compareTo(a.order_dt));
        return list;
    }

    public synchronized Order order(String orderNo) {
        if (orderNo == null) return null;
        for (Order order : orders) {
            if (order.order_no.equals(orderNo)) return order;
        }
        return null;
    }

    /** an order placed (paid on the web payment page) */
    public synchronized void addOrder(Order order) {
        orders.add(order);
    }

    public synchronized void addCall(Map<String, String> call) {
        calls.add(call);
    }

    public synchronized List<Map<String, String>> calls() {
        return new ArrayList<>(calls);
    }

    /** the customer-service inquiries sent in (partnership and ad proposals) */
    public synchronized void addInquiry(Map<String, String> inquiry) {
        inquiries.add(inquiry);
    }

    public synchronized List<Map<String, String>> inquiries() {
        return new ArrayList<>(inquiries);
    }

    /** the paths of the files uploaded with a shop registration request (Partner_Demend_Image.aspx) */
    public synchronized void addUpload(String path) {
        uploads.add(path);
    }

    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized void addPush(Map<String, String> push) {
        pushes.add(push);
    }

    public synchronized List<Map<String, String>> pushes() {
        return new ArrayList<>(pushes);
    }

    public synchronized void addServiceRating(String usrcode, Map<String, String> rating) {
        serviceRatings.put(usrcode, rating);
    }

    public synchronized Map<String, String> serviceRating(String usrcode) {
        return serviceRatings.get(usrcode);
    }

    // ---- the older version's range data ----

    /** the area gets range data: false when it had some */
    public synchronized boolean claimRange(String dosi, String gusi) {
        return rangeClaims.add(dosi + " " + gusi);
    }

    /** the areas with range data: those of the regions, then the claimed ones ("dosi gusi") */
    public synchronized List<String> rangeAreas() {
        Set<String> areas = new LinkedHashSet<>();
        for (Region region : regions) areas.add(region.sido + " " + region.sigugun);
        areas.addAll(rangeClaims);
        return new ArrayList<>(areas);
    }
}
