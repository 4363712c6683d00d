/*
 * Gson maps a delivery-check response here, with the JSON "item" object bound to the nested
 * DeliverCheck. The nested class keeps "N" and 0 as the defaults for fields that are absent.
 */
package norsavio.baedaltong.season2.app.model;

import com.google.gson.annotations.SerializedName;

import norsavio.baedaltong.season2.network.api.mapping.BaseData;

public class DeliveryCheckResult extends BaseData {

    @SerializedName("item")
    private DeliverCheck deliverCheck;

    public DeliverCheck getDeliverCheck() {
        return deliverCheck;
    }

    public void setDeliverCheck(DeliverCheck deliverCheck) {
        this.deliverCheck = deliverCheck;
    }


    public static class DeliverCheck {

        /**
         * Keeps its default of "N" when the response has no delivery field.
         */
        private String delivery = "N"; // 배달인지
        @SerializedName("delivery_fee")
        private int deliveryFee = 0;

        public String getDelivery() {
            return delivery;
        }

        public int getDeliveryFee() {
            return deliveryFee;
        }
        
    }
}
