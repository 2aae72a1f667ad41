// Stands in for the store's server, which cannot be had here: the sub-layout pages a home banner opens
// (built as the home's elements are, so it extends StartApi and is made in its place).
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import static store.StoreServer.json;

class HomeApi extends StartApi {

    HomeApi(StoreServer server) {
        super(server);
        server.route(AppConstants.LAYOUT_DATA_URL, this::layout);
    }

    /** A sub-layout page by its layout_id: its title and elements in the language asked for. */
    JsonObject layout(StoreServer.Request r) {
        JsonObject layout = d.catalog.has("layouts") ? d.find("layouts", r.get("layout_id")) : null;
        if (layout == null) return StoreServer.fail("No such page.");
        JsonArray elements = new JsonArray();
        for (JsonElement element : layout.getAsJsonArray("elements")) {
            elements.add(homeElement(element.getAsJsonObject(), r));
        }
        return json("title", d.text(layout.get("title"), r), "elements", elements);
    }
}
