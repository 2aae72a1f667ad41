/*
 * Maps the settings of a booking product from JSON through Gson. The nested settings objects are
 * hotel_data, daily_rental, hourly_rental and appointment; any of them that the JSON leaves out
 * stays null, so each must be null-checked before use. The location fields and price rules sit
 * beside these objects whatever the product type.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * The booking settings of a booking product; product_type tells which part applies.
 */
public class Booking_calender_data {

    @SerializedName("product_type")
    private String product_type;

    @SerializedName("period_type")
    private String period_type;

    @SerializedName("service_type")
    private String service_type;

    /**
     * An int, while most ids in these models are strings; Gson accepts a number or a numeric
     * string here, and other text makes parsing fail.
     */
    @SerializedName("id_booking_product")
    private int id_booking_product;

    @SerializedName("is_quantity_enabled")
    private int is_quantity_enabled;

    /**
     * An int flag that reads 0 when absent. latitude and longitude below are floats that also read
     * 0 when absent, so a point at 0,0 cannot be told apart from no location sent.
     */
    @SerializedName("is_map_enable")
    private int is_map_enable;

    @SerializedName("latitude")
    private float latitude;

    @SerializedName("longitude")
    private float longitude;

    /**
     * Null, not empty, when the JSON has no price_rule key.
     */
    @SerializedName("price_rule")
    private PriceRule[] price_rule;

    @SerializedName("hotel_data")
    private Hotel_data hotel_data;

    @SerializedName("daily_rental")
    private DailyRental daily_rental;

    @SerializedName("hourly_rental")
    private HourlyRental hourly_rental;

    @SerializedName("appointment")
    private Appointment appointment;

    public String getProduct_type() {
        return product_type;
    }

    public String getPeriod_type() {
        return period_type;
    }

    public String getService_type() {
        return service_type;
    }

    public int getId_booking_product() {
        return id_booking_product;
    }

    public int getIs_quantity_enabled() {
        return is_quantity_enabled;
    }

    public int getIs_map_enable() {
        return is_map_enable;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public PriceRule[] getPrice_rule() {
        return price_rule;
    }

    public Hotel_data getHotel_data() {
        return hotel_data;
    }

    public DailyRental getDaily_rental() {
        return daily_rental;
    }

    public HourlyRental getHourly_rental() {
        return hourly_rental;
    }

    public Appointment getAppointment() {
        return appointment;
    }
}
