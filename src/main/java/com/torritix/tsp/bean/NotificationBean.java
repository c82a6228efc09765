/*
 * Wraps one nested extra_extra holder whose only data is a VehicleId string; both levels have
 * plain getters and setters, and the outer toString embeds the inner toString.
 */
package com.torritix.tsp.bean;

public class NotificationBean {
    private extra_extra EXTRA_EXTRA;

    public extra_extra getEXTRA_EXTRA() {
        return EXTRA_EXTRA;
    }

    public void setEXTRA_EXTRA(extra_extra EXTRA_EXTRA) {
        this.EXTRA_EXTRA = EXTRA_EXTRA;
    }

    @Override
    public String toString() {
        return "NotificationBean{" +
                "EXTRA_EXTRA=" + EXTRA_EXTRA +
                '}';
    }

    /**
     * As a non-static inner class, each extra_extra instance is tied to an enclosing
     * NotificationBean and is created with bean.new extra_extra().
     */
    public class extra_extra{
        String VehicleId;

        public String getVehicleId() {
            return VehicleId;
        }

        public void setVehicleId(String vehicleId) {
            VehicleId = vehicleId;
        }

        @Override
        public String toString() {
            return "extra_extra{" +
                    "VehicleId='" + VehicleId + '\'' +
                    '}';
        }
    }


}
