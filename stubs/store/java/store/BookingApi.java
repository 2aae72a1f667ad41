// Stands in for the store's server, which cannot be had here: the booking products (rentals by day and
// by hour, appointments, hotel rooms): time slots, room types and details, booking validation and adding
// a booking to the cart. A booking holds its product (or hotel room) for its period from the moment it
// is in a cart; a product's "quantity" (a room type's "rooms") is how many can be booked at once.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static store.StoreServer.json;

class BookingApi {

    private final StoreData d;

    BookingApi(StoreServer server) {
        d = server.data;
        server.route("appGetTimeSlots", this::timeSlots);
        server.route("appGetRoomTypes", this::roomTypes);
        server.route(AppConstants.URL_ROOM_DETAILS, this::roomDetails);
        server.route(AppConstants.URL_VALIDATE_BOOKING, this::validate);
        server.route(AppConstants.URL_ADD_BOOKING_TO_CART, this::addToCart);
    }

    /** A booking asked for: what it books, when, how many and the price; message tells why the store refuses it. */
    static class Booking {
        JsonObject product, room;
        LocalDateTime start, end;
        int quantity;
        double price;
        String message;
    }

    /** The booking of these parameters (named as URL_VALIDATE_BOOKING sends them), checked against the catalogue and the carts. */
    Booking booking(Function<String, String> p) {
        Booking b = new Booking();
        b.product = d.find("products", p.apply("id_product"));
        if (b.product == null || !b.product.has("booking_calender_data")) return refuse(b, "This product cannot be booked");
        String type = b.product.getAsJsonObject("booking_calender_data").get("product_type").getAsString();
        double unit = StoreData.finalPrice(b.product, 0);
        int capacity = b.product.get("quantity").getAsInt();
        long units;
        try {
            b.quantity = p.apply("quantity").isEmpty() ? 1 : Integer.parseInt(p.apply("quantity"));
            LocalDate in = date(p, "checkin");
            if (type.equals("hotel_booking")) {
                b.room = room(b.product, p.apply("id_hotel_room"));
                if (b.room == null) return refuse(b, "Choose a room type");
                unit = b.room.get("price").getAsDouble();
                capacity = b.room.get("rooms").getAsInt();
                b.start = in.atStartOfDay();
                b.end = date(p, "checkout").atStartOfDay();
                units = ChronoUnit.DAYS.between(b.start, b.end);
            } else if (type.equals("hourly_rental")) {
                b.start = in.atTime(Integer.parseInt(p.apply("checkin_hours")), Integer.parseInt(p.apply("checkin_minutes")));
                b.end = date(p, "checkout").atTime(Integer.parseInt(p.apply("checkout_hours")), Integer.parseInt(p.apply("checkout_minutes")));
                units = (ChronoUnit.MINUTES.between(b.start, b.end) + 59) / 60;
            } else if (type.equals("appointment") || !p.apply("time_slot").isEmpty()) {
                JsonArray slots = b.product.has("booking") ? b.product.getAsJsonObject("booking").getAsJsonArray("time_slots") : new JsonArray();
                if (!slots.contains(new JsonPrimitive(p.apply("time_slot")))) return refuse(b, "Choose a time slot");
                String[] times = p.apply("time_slot").split(" - ");
                b.start = in.atTime(LocalTime.parse(times[0]));
                b.end = in.atTime(LocalTime.parse(times[1]));
                units = 1;
            } else {
                // By the day: from the check-in day to the check-out day included (one day without a check-out)
                b.start = in.atStartOfDay();
                b.end = (p.apply("checkout_date").matches("0?") ? in : date(p, "checkout")).plusDays(1).atStartOfDay();
                units = ChronoUnit.DAYS.between(b.start, b.end);
            }
        } catch (RuntimeException e) {
            return refuse(b, "Choose the dates of the booking");
        }
        if (b.quantity < 1) return refuse(b, "The quantity must be at least 1");
        if (units < 1) return refuse(b, "The check-out must be after the check-in");
        if (b.start.isBefore(LocalDateTime.now())) return refuse(b, "This date is in the past");
        int left = capacity - taken(b);
        if (b.quantity > left) return refuse(b, left <= 0 ? "Already booked for these dates" : "Only " + left + " left for these dates");
        b.price = unit * units * b.quantity;
        return b;
    }

    private static Booking refuse(Booking b, String message) {
        b.message = message;
        return b;
    }

    private static LocalDate date(Function<String, String> p, String side) {
        return LocalDate.of(Integer.parseInt(p.apply(side + "_year")), Integer.parseInt(p.apply(side + "_month")), Integer.parseInt(p.apply(side + "_date")));
    }

    private static JsonObject room(JsonObject product, String id) {
        for (JsonElement room : product.getAsJsonObject("booking").getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("id_room_type").getAsString().equals(id)) return room.getAsJsonObject();
        }
        return null;
    }

    /** How many of the booking's product (or room) the carts hold for a period that overlaps the booking's. */
    private int taken(Booking b) {
        String roomId = b.room == null ? "" : b.room.get("id_room_type").getAsString();
        int taken = 0;
        for (List<JsonObject> lines : d.carts.values()) {
            for (JsonObject line : lines) {
                JsonObject o = line.getAsJsonObject("booking");
                if (o != null && line.get("product_id").getAsString().equals(b.product.get("id").getAsString())
                        && o.get("id_room_type").getAsString().equals(roomId)
                        && LocalDateTime.parse(o.get("start").getAsString()).isBefore(b.end) && b.start.isBefore(LocalDateTime.parse(o.get("end").getAsString()))) {
                    taken += line.get("quantity").getAsInt();
                }
            }
        }
        return taken;
    }

    /** The time slots of the product still free on the day asked for. */
    JsonObject timeSlots(StoreServer.Request r) {
        JsonObject product = d.find("products", r.get("product_id"));
        if (product == null || !product.has("booking")) return StoreServer.fail("This product has no time slots");
        JsonArray free = new JsonArray();
        for (JsonElement slot : product.getAsJsonObject("booking").getAsJsonArray("time_slots")) {
            Map<String, String> p = new HashMap<>(Map.of("id_product", r.get("product_id"), "quantity", "1", "time_slot", slot.getAsString(),
                    "checkin_date", r.get("date"), "checkin_month", r.get("month"), "checkin_year", r.get("year")));
            if (booking(k -> p.getOrDefault(k, "")).message == null) free.add(slot);
        }
        return json("time_slots_data", json("is_time_slots_available", free.size() > 0 ? 1 : 0, "time_slots", free));
    }

    /** The room types of one category of a hotel product. */
    JsonObject roomTypes(StoreServer.Request r) {
        JsonObject product = d.find("products", r.get("product_id"));
        if (product == null || !product.has("booking")) return StoreServer.fail("This product has no rooms");
        JsonArray types = new JsonArray();
        for (JsonElement room : product.getAsJsonObject("booking").getAsJsonArray("rooms")) {
            JsonObject o = room.getAsJsonObject();
            if (o.get("id_category").getAsString().equals(r.get("id_category"))) {
                types.add(json("id_room_type", o.get("id_room_type").getAsInt(), "type", o.get("type").getAsString(), "category", category(product, o),
                        "price", d.price(o.get("price").getAsDouble(), r), "image_url", d.image(r, "p", product.get("id").getAsString() + "-r" + o.get("id_room_type").getAsString() + "-1")));
            }
        }
        if (types.size() == 0) return StoreServer.fail("No rooms of this kind");
        return json("room_types", types);
    }

    private static String category(JsonObject product, JsonObject room) {
        for (JsonElement c : product.getAsJsonObject("booking_calender_data").getAsJsonObject("hotel_data").getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id_category_room_type").getAsString().equals(room.get("id_category").getAsString())) return c.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    /** One room type of a hotel product: price, guests, times, images, facilities, and the dates it can be booked. */
    JsonObject roomDetails(StoreServer.Request r) {
        JsonObject product = d.find("products", r.get("product_id"));
        JsonObject room = product == null || !product.has("booking") ? null : room(product, r.get("id_room_type"));
        if (room == null) return StoreServer.fail("No such room");
        JsonObject calendar = product.getAsJsonObject("booking_calender_data");
        JsonArray images = new JsonArray();
        for (int i = 1; i <= room.get("images").getAsInt(); i++) {
            images.add(d.image(r, "p", product.get("id").getAsString() + "-r" + room.get("id_room_type").getAsString() + "-" + i));
        }
        JsonObject hotel = calendar.getAsJsonObject("hotel_data");
        return json("service_type", calendar.get("service_type").getAsString(), "enabled_dates", product.getAsJsonObject("booking").get("enabled_dates"),
                "room_details", json("price", d.price(room.get("price").getAsDouble(), r),
                        "guest", json("adult", room.get("adult").getAsString(), "child", room.get("child").getAsString()),
                        "other", json("room_type", room.get("type").getAsString(), "room_category", category(product, room),
                                "check_in", room.get("check_in").getAsString(), "check_out", room.get("check_out").getAsString()),
                        "images", images, "is_quantity_enabled", calendar.get("is_quantity_enabled").getAsInt(),
                        "is_facility_html", hotel.get("is_facility_html").getAsInt(), "facility_html", hotel.get("facility_html").getAsString()));
    }

    /** The price of the booking asked for, or why it cannot be had. */
    JsonObject validate(StoreServer.Request r) {
        Booking b = booking(r::get);
        if (b.message != null) return json("result", json("status", "failure", "message", b.message, "price", "", "display_price", ""));
        return json("result", json("status", "success", "message", "", "price", String.format(Locale.US, "%.2f", b.price), "display_price", d.price(b.price, r)));
    }

    /** Adds the bookings of cart_products to the cart (a new one when the request has none), each checked again. */
    JsonObject addToCart(StoreServer.Request r) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(r.get("cart_products")).getAsJsonObject().getAsJsonArray("cart_products")) {
            JsonObject o = item.getAsJsonObject();
            Map<String, String> p = new HashMap<>();
            for (String side : new String[]{"checkin", "checkout"}) {
                JsonObject when = o.getAsJsonObject("kb_" + side + "_selected");
                for (String[] key : new String[][]{{"date", "date"}, {"month", "months"}, {"year", "year"}, {"hours", "hours"}, {"minutes", "minutes"}}) {
                    p.put(side + "_" + key[0], when.has(key[1]) ? when.get(key[1]).getAsString() : "");
                }
            }
            for (String key : new String[]{"id_product", "quantity", "time_slot", "id_hotel_room"}) p.put(key, o.has(key) ? o.get(key).getAsString() : "");
            Booking b = booking(k -> p.getOrDefault(k, ""));
            if (b.message != null) return StoreServer.fail(b.message);
            lines.add(json("product_id", b.product.get("id").getAsString(), "id_product_attribute", "", "quantity", b.quantity,
                    "booking", json("id_booking_product", o.get("id_booking_product").getAsString(), "product_type", o.get("product_type").getAsString(),
                            "id_room_type", b.room == null ? "" : b.room.get("id_room_type").getAsString(), "start", b.start.toString(), "end", b.end.toString(),
                            "time_slot", p.get("time_slot"), "price", b.price)));
        }
        String cart = d.cartId(r.get("session_data"));
        d.carts.get(cart).addAll(lines);
        return json("session_data", cart, "total_cart_items", d.cartCount(cart), "message", "Booking added to the cart");
    }
}
