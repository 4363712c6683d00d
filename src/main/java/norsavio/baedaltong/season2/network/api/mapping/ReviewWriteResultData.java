/*
 * Gson model for the reply to writing a review: beyond the fields inherited from BaseData it
 * carries an extra object holding a gtm block of shop details. The nested Extra and Gtm classes
 * are read-only holders that Gson fills through their serialized names, so every value, even the
 * numeric-looking averages, arrives as a string, and a missing key leaves its getter returning
 * null.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import com.google.gson.annotations.SerializedName;

public class ReviewWriteResultData extends BaseData {

    @SerializedName(value = "extra")
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    /**
     * Prints only the gtm block and checks for a missing extra, so logging a reply without it does
     * not throw.
     */
    @Override
    public String toString() {
        return "ReviewWriteResultData{" +
                "gtm=" + (extra == null ? null : extra.gtm) +
                '}';
    }

    public static class Extra {
        @SerializedName(value = "gtm")
        private Gtm gtm;

        public Gtm getGtm() {
            return gtm;
        }

        @Override
        public String toString() {
            return "Extra{" +
                    "gtm=" + gtm +
                    '}';
        }

        public static class Gtm {
            /**
             * Known advertise_type codes; getAdvertiseType returns the raw string, so callers
             * compare it with these and any other code passes through as is.
             */
            public static final String AD_TPYE_PREMIUM = "P";
            public static final String AD_TYPE_LISTING = "L";
            public static final String AD_TYPE_PREMIUM_OCB = "PO";
            public static final String AD_TYPE_PREMIUM_PLUS = "PP";
            @SerializedName(value = "advertise_type")
            private String advertiseType;

            @SerializedName(value = "c_category")
            private String category;

            @SerializedName(value = "c_category_sub")
            private String categorySub;

            /**
             * average and average_num are kept as received strings with no parsing, so a malformed
             * number never makes deserialization fail.
             */
            @SerializedName(value = "average")
            private String average;

            @SerializedName(value = "average_num")
            private String averageNum;

            @SerializedName(value = "s_online_order_yn")
            private String onlineOrderYn;

            public String getAdvertiseType() {
                return advertiseType;
            }

            public String getCategory() {
                return category;
            }

            public String getCategorySub() {
                return categorySub;
            }

            public String getAverage() {
                return average;
            }

            public String getAverageNum() {
                return averageNum;
            }

            public String getOnlineOrderYn() {
                return onlineOrderYn;
            }

            @Override
            public String toString() {
                return "Gtm{" +
                        "advertiseType='" + advertiseType + '\'' +
                        ", category='" + category + '\'' +
                        ", categorySub='" + categorySub + '\'' +
                        ", average='" + average + '\'' +
                        ", averageNum='" + averageNum + '\'' +
                        ", onlineOrderYn='" + onlineOrderYn + '\'' +
                        '}';
            }
        }
    }
}
