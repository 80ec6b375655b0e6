package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the mall's store server (goods, categories, cart, orders, payments, deliveries,
 * addresses, districts; paths under /v0.1/) and for the PBL service that holds the user's gold
 * (GET /v0.8/{org}/user/{uid}). Goods, categories and districts are shared; each user (the one whose
 * token signs the request, as UcServer knows it; the gold call's by its uid) has an own cart, orders,
 * addresses and gold, starting empty with the seed's gold. The state lives in memory, seeded from
 * store-seed.json. Errors answer {code: "SHOP/...", message} with a 4xx status.
 */
public class StoreServer extends JsonServer {
    private static final long HOUR = 3600_000L;

    /** One user's own state. */
    private final class Shopper {
        final Map<String, Integer> cart = new LinkedHashMap<>();
        /** Newest first. */
        final List<ObjectNode> orders = new ArrayList<>();
        final List<ObjectNode> addresses = new ArrayList<>();
        long gold = startGold;
    }

    private final List<JsonNode> categories = new ArrayList<>();
    private final Map<String, ObjectNode> goods = new LinkedHashMap<>();
    /** By user id. */
    private final Map<String, Shopper> shoppers = new HashMap<>();
    private final JsonNode districts;
    /** The catalogue's version: it changes only when the set of goods does. */
    private final String version;
    private final long startGold;
    /** The user of the request being handled, or null for a guest. */
    private Shopper current;
    private long nextId = 100001;

    public StoreServer() {
        JsonNode seed = seed("store-seed.json");
        seed.get("categories").forEach(categories::add);
        long now = System.currentTimeMillis();
        for (JsonNode g : seed.get("goods")) {
            ObjectNode sale = (ObjectNode) g.get("sale_strategy");
            if (sale.get("pattern").asInt() != 0) {
                sale.put("time_start", now - HOUR);
                sale.put("time_end", now + sale.path("open_days").asLong() * 24 * HOUR);
            }
            goods.put(g.get("id").asText(), (ObjectNode) g);
        }
        districts = seed.get("districts");
        startGold = seed.get("gold").asLong();
        version = Integer.toHexString(goods.keySet().toString().hashCode());
    }

    /** Marks the money order of this pay charge paid, as the pay provider would; false for an unknown charge. */
    public synchronized boolean completeCharge(String charge) {
        for (ObjectNode order : allOrders()) {
            if (order.get("status").asInt() == 0 && charge != null && charge.equals(order.path("charge").asText(null))) {
                paid(order);
                return true;
            }
        }
        return false;
    }

    /** Ships a paid order (status 1 WAIT_SEND to 2 WAIT_RECEIVE), as the seller would; false otherwise. */
    public synchronized boolean ship(String orderId) {
        for (ObjectNode order : allOrders()) {
            if (order.get("order_id").asText().equals(orderId) && order.get("status").asInt() == 1) {
                order.put("status", 2);
                return true;
            }
        }
        return false;
    }

    @Override
    protected Object handle(String method, String path, Map<String, String> query, JsonNode body) {
        String[] p = path.replaceFirst("^/+", "").split("/");
        if (p[0].equals("v0.8") && p.length == 4 && p[2].equals("user") && method.equals("GET")) {
            ObjectNode user = JSON.createObjectNode();
            user.put("user_id", p[3]);
            user.put("gold", String.valueOf(shopper(p[3]).gold));
            return user;
        }
        JsonNode signer = LocalServers.server(UcServer.class).userOf(exchange.getRequestHeaders().getFirst("Authorization"));
        current = signer == null ? null : shopper(signer.get("user_id").asText());
        String rest = path.replaceFirst("^/+v0\\.1/", "");
        String r = method + " " + rest;
        String[] s = rest.split("/");
        if (!p[0].equals("v0.1")) {
            throw new Error(404, "SHOP/NOT_FOUND", "no such resource: " + path);
        } else if (r.matches("GET goods/android(/\\d+)?")) {
            long category = s.length > 2 ? Long.parseLong(s[2]) : 0;
            List<JsonNode> list = new ArrayList<>();
            for (ObjectNode g : goods.values()) {
                if (category == 0 || inCategory(g.get("category_id").asLong(), category)) {
                    list.add(goodsView(g));
                }
            }
            return page(list, query).put("version", version);
        } else if (r.matches("GET goods/[^/]+")) {
            return goodsView(goods(s[1]));
        } else if (r.matches("GET categories/show/\\d+/(child|tree)")) {
            long parent = Long.parseLong(s[2]);
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode c : categories) {
                long of = c.get("parent_id").asLong();
                if (c.get("id").asLong() != parent && (of == parent || s[3].equals("tree") && inCategory(of, parent))) {
                    list.add(c);
                }
            }
            return page(list, Map.of("limit", String.valueOf(list.size())));
        } else if (r.matches("GET categories/\\d+")) {
            for (JsonNode c : categories) {
                if (c.get("id").asText().equals(s[1])) {
                    return c;
                }
            }
            throw new Error(404, "SHOP/CATEGORY_NOT_FOUND", "no category " + s[1]);
        } else if (r.equals("GET carts")) {
            List<JsonNode> list = new ArrayList<>();
            me().cart.forEach((id, quantity) -> list.add(cartLine(id, quantity)));
            return page(list, Map.of("limit", String.valueOf(list.size())));
        } else if (r.equals("POST carts")) {
            String id = body.path("goods_id").asText();
            int quantity = me().cart.getOrDefault(id, 0) + body.path("quantity").asInt();
            checkBuy(goods(id), quantity);
            me().cart.put(id, quantity);
            return cartLine(id, quantity);
        } else if (r.matches("PUT carts/[^/]+")) {
            if (!me().cart.containsKey(s[1])) {
                throw new Error(404, "SHOP/CART_GOODS_NOT_FOUND", "goods " + s[1] + " is not in the cart");
            }
            int quantity = body.path("quantity").asInt();
            checkBuy(goods(s[1]), quantity);
            me().cart.put(s[1], quantity);
            return cartLine(s[1], quantity);
        } else if (r.equals("POST carts/actions/delete")) {
            if (!body.isArray()) {
                throw bad("the body must list goods ids");
            }
            List<JsonNode> removed = new ArrayList<>();
            for (JsonNode id : body) {
                Integer quantity = me().cart.remove(id.asText());
                if (quantity != null) {
                    removed.add(cartLine(id.asText(), quantity));
                }
            }
            return page(removed, Map.of("limit", String.valueOf(removed.size())));
        } else if (r.equals("POST orders") || r.equals("POST orders/virtual_currency")) {
            return createOrder(body, s.length > 1);
        } else if (r.equals("GET orders/my")) {
            List<JsonNode> list = new ArrayList<>();
            for (ObjectNode order : me().orders) {
                if (order.get("status").asInt() != 5) {
                    list.add(order);
                }
            }
            return page(list, query);
        } else if (r.matches("GET orders/[^/]+")) {
            return order(s[1]);
        } else if (r.matches("GET orders/[^/]+/pay_state")) {
            ObjectNode state = JSON.createObjectNode();
            state.put("order_id", s[1]);
            state.put("pay_state", order(s[1]).get("pay_state").asInt());
            return state;
        } else if (r.matches("DELETE orders/[^/]+")) {
            ObjectNode order = waitingPay(s[1]);
            order.put("status", 5);
            order.remove("charge");
            for (JsonNode line : order.get("items")) {
                ObjectNode g = goods(line.get("goods_id").asText());
                g.put("inventory", g.get("inventory").asInt() + line.get("quantity").asInt());
            }
            return order;
        } else if (r.matches("POST pay/[^/]+(/virtual_currency)?")) {
            ObjectNode order = waitingPay(s[1]);
            boolean inGold = s.length > 2;
            if ((order.get("pay_type").asInt() == 2) != inGold) {
                throw new Error(400, "SHOP/PAY_TYPE_ERROR", "order " + s[1] + " is not paid in " + (inGold ? "gold" : "money"));
            }
            return inGold ? payInGold(order) : newCharge(order);
        } else if (r.matches("PUT deliveries/[^/]+/receive")) {
            ObjectNode order = order(s[1]);
            if (order.get("status").asInt() != 2) {
                throw new Error(400, "SHOP/ORDER_STATUS_ERROR", "order " + s[1] + " has not been shipped");
            }
            order.put("status", 3);
            return order.get("delivery").isObject() ? order.get("delivery") : JSON.createObjectNode();
        } else if (r.equals("GET address")) {
            return page(new ArrayList<>(me().addresses), query);
        } else if (r.equals("POST address")) {
            ObjectNode a = fill(JSON.createObjectNode().put("id", String.valueOf(nextId++)).put("is_default", 0), body);
            me().addresses.add(a);
            if (me().addresses.size() == 1 || body.path("is_default").asInt() == 1) {
                makeDefault(a);
            }
            return a;
        } else if (r.equals("GET address/default")) {
            for (ObjectNode a : me().addresses) {
                if (a.get("is_default").asInt() == 1) {
                    return a;
                }
            }
            throw new Error(404, "SHOP/ADDRESS_NOT_FOUND", "there is no default address");
        } else if (r.matches("GET address/districts/\\d+")) {
            List<JsonNode> list = new ArrayList<>();
            districts.path(s[2]).forEach(list::add);
            return page(list, Map.of("limit", String.valueOf(list.size())));
        } else if (r.matches("(GET|PUT|PATCH|DELETE) address/[^/]+")) {
            ObjectNode a = address(s[1]);
            if (method.equals("PUT")) {
                fill(a, body);
            } else if (method.equals("DELETE")) {
                me().addresses.remove(a);
                if (a.get("is_default").asInt() == 1 && !me().addresses.isEmpty()) {
                    makeDefault(me().addresses.get(0));
                }
                return a;
            }
            if (!method.equals("GET") && body.path("is_default").asInt() == 1) {
                makeDefault(a);
            }
            return a;
        }
        throw new Error(404, "SHOP/NOT_FOUND", "no such resource: " + method + " " + path);
    }

    private ObjectNode createOrder(JsonNode body, boolean inGold) {
        JsonNode items = body.path("items");
        if (!items.isArray() || items.isEmpty()) {
            throw bad("an order needs items");
        }
        ObjectNode order = JSON.createObjectNode();
        ArrayNode lines = JSON.createArrayNode();
        double total = 0;
        boolean real = false;
        String currency = null;
        for (JsonNode item : items) {
            ObjectNode g = goods(item.path("goods_id").asText());
            int quantity = item.path("quantity").asInt();
            checkBuy(g, quantity);
            if ((g.get("pay_type").asInt() == 2) != inGold) {
                throw new Error(400, "SHOP/PAY_TYPE_ERROR", g.get("name").asText() + " is not paid in " + (inGold ? "gold" : "money"));
            }
            real |= g.get("type").asInt() == 0;
            currency = g.get("currency").asText();
            total += g.get("price").asDouble() * quantity;
            lines.addObject().put("goods_id", g.get("id").asText()).put("goods_name", g.get("name").asText())
                    .put("goods_description", g.path("description").asText("")).put("thumbnail", g.get("thumbnail").asText())
                    .put("price", g.get("price").asDouble()).put("currency", currency).put("quantity", quantity);
        }
        total = Math.round(total * 100) / 100.0;
        String addressId = body.path("address_id").asText("");
        if (real || !addressId.isEmpty()) {
            ObjectNode a = address(addressId);
            order.putObject("delivery").put("consignee", a.get("consignee").asText()).put("mobile", a.get("mobile").asText())
                    .put("address", a.get("province_name").asText() + a.get("city_name").asText()
                            + a.get("county_name").asText() + a.get("address").asText());
        } else {
            order.putNull("delivery");
        }
        if (inGold && me().gold < total) {
            throw new Error(400, "SHOP/GOLD_NOT_ENOUGH", "the order costs " + total + " gold, the balance is " + me().gold);
        }
        order.put("order_id", String.valueOf(nextId++)).put("create_time", System.currentTimeMillis())
                .put("status", 0).put("pay_state", 0).put("type", real ? 0 : 1).put("pay_type", inGold ? 2 : 1)
                .put("currency", currency).put("goods_amount", total).put("shipfee", 0.0).put("amount", total)
                .put("remark", body.path("remark").asText("")).set("items", lines);
        for (JsonNode line : lines) {
            String id = line.get("goods_id").asText();
            ObjectNode g = goods.get(id);
            g.put("inventory", g.get("inventory").asInt() - line.get("quantity").asInt());
            if (body.path("from_cart").asInt() == 1) {
                me().cart.remove(id);
            }
        }
        me().orders.add(0, order);
        return inGold ? payInGold(order) : newCharge(order);
    }

    private ObjectNode newCharge(ObjectNode order) {
        order.put("charge", "ch_" + UUID.randomUUID().toString().replace("-", ""));
        return JSON.createObjectNode().put("order_id", order.get("order_id").asText()).put("charge", order.get("charge").asText());
    }

    private ObjectNode payInGold(ObjectNode order) {
        double amount = order.get("amount").asDouble();
        if (me().gold < amount) {
            throw new Error(400, "SHOP/GOLD_NOT_ENOUGH", "the order costs " + amount + " gold, the balance is " + me().gold);
        }
        me().gold -= (long) Math.ceil(amount);
        paid(order);
        return JSON.createObjectNode().put("order_id", order.get("order_id").asText());
    }

    private void paid(ObjectNode order) {
        order.put("status", 1).put("pay_state", 1);
        for (JsonNode line : order.get("items")) {
            ObjectNode g = goods.get(line.get("goods_id").asText());
            g.put("show_volume", g.get("show_volume").asLong() + line.get("quantity").asInt());
        }
    }

    /** Refuses quantity of g when it is off the shelf, out of its sale window, over the stock or over the user's limit. */
    private void checkBuy(ObjectNode g, int quantity) {
        String name = g.get("name").asText();
        if (quantity < 1) {
            throw bad("the quantity must be at least 1");
        } else if (g.get("status").asInt() != 1) {
            throw new Error(400, "SHOP/GOODS_OFF_SHELF", name + " is off the shelf");
        } else if (quantity > g.get("inventory").asInt()) {
            throw new Error(400, "SHOP/INVENTORY_NOT_ENOUGH", "only " + g.get("inventory").asInt() + " of " + name + " left");
        }
        JsonNode sale = g.get("sale_strategy");
        long now = System.currentTimeMillis();
        if (sale.get("pattern").asInt() != 0 && (now < sale.get("time_start").asLong() || now >= sale.get("time_end").asLong())) {
            throw new Error(400, "SHOP/GOODS_NOT_ON_SALE", name + " is not on sale now");
        } else if (sale.get("pattern").asInt() == 2 && quantity > available(g)) {
            throw new Error(400, "SHOP/EXCEED_LIMIT", "you may buy " + available(g) + " more of " + name);
        }
    }

    /** How many more of g the user may buy under its per-user limit. */
    private int available(JsonNode g) {
        int left = g.get("sale_strategy").path("limit").asInt();
        for (ObjectNode order : current == null ? List.<ObjectNode>of() : current.orders) {
            for (JsonNode line : order.get("items")) {
                if (order.get("status").asInt() != 5 && line.get("goods_id").asText().equals(g.get("id").asText())) {
                    left -= line.get("quantity").asInt();
                }
            }
        }
        return Math.max(0, left);
    }

    /** The goods as the client sees it: the sale window as gaps from now and the user's remaining limit. */
    private ObjectNode goodsView(ObjectNode g) {
        ObjectNode view = g.deepCopy();
        JsonNode sale = g.get("sale_strategy");
        int pattern = sale.get("pattern").asInt();
        ObjectNode out = view.putObject("sale_strategy").put("pattern", pattern);
        if (pattern != 0) {
            long now = System.currentTimeMillis();
            out.put("time_start_gap", sale.get("time_start").asLong() - now)
                    .put("time_end_gap", sale.get("time_end").asLong() - now).put("time_end", sale.get("time_end").asLong());
        }
        if (pattern == 2) {
            out.put("available_value", String.valueOf(available(g)));
        }
        return view;
    }

    private ObjectNode cartLine(String goodsId, int quantity) {
        ObjectNode line = JSON.createObjectNode();
        line.set("goods", goodsView(goods(goodsId)));
        return line.put("quantity", quantity);
    }

    /** Whether category id is parent or lies under it. */
    private boolean inCategory(long id, long parent) {
        for (int depth = 0; id != 0 && depth < categories.size(); depth++) {
            if (id == parent) {
                return true;
            }
            long of = 0;
            for (JsonNode c : categories) {
                if (c.get("id").asLong() == id) {
                    of = c.get("parent_id").asLong();
                }
            }
            id = of;
        }
        return false;
    }

    private ObjectNode fill(ObjectNode a, JsonNode body) {
        if (body.path("consignee").asText("").trim().isEmpty() || !body.path("mobile").asText("").matches("1\\d{10}")
                || body.path("province_code").asInt() == 0 || body.path("address").asText("").trim().isEmpty()) {
            throw bad("an address needs a consignee, an 11-digit mobile, a province and a detail");
        }
        for (String f : List.of("consignee", "mobile", "country_name", "province_name", "city_name", "county_name", "address")) {
            a.put(f, body.path(f).asText(""));
        }
        for (String f : List.of("country_code", "province_code", "city_code", "county_code")) {
            a.put(f, body.path(f).asInt());
        }
        return a;
    }

    private void makeDefault(ObjectNode address) {
        me().addresses.forEach(a -> a.put("is_default", a == address ? 1 : 0));
    }

    /** The signed-in user of the request; a guest is refused. */
    private Shopper me() {
        if (current == null) {
            throw new Error(401, "AUTH_INVALID_TOKEN", "the request is not signed by a user");
        }
        return current;
    }

    /** The user's own state, new (empty, with the seed's gold) on first use. */
    private Shopper shopper(String uid) {
        return shoppers.computeIfAbsent(uid, id -> new Shopper());
    }

    private List<ObjectNode> allOrders() {
        List<ObjectNode> all = new ArrayList<>();
        shoppers.values().forEach(u -> all.addAll(u.orders));
        return all;
    }

    private ObjectNode goods(String id) {
        ObjectNode g = goods.get(id);
        if (g == null) {
            throw new Error(404, "SHOP/GOODS_NOT_FOUND", "no goods " + id);
        }
        return g;
    }

    private ObjectNode order(String id) {
        for (ObjectNode order : me().orders) {
            if (order.get("order_id").asText().equals(id)) {
                return order;
            }
        }
        throw new Error(404, "SHOP/ORDER_NOT_FOUND", "no order " + id);
    }

    private ObjectNode waitingPay(String id) {
        ObjectNode order = order(id);
        if (order.get("status").asInt() != 0) {
            throw new Error(400, "SHOP/ORDER_STATUS_ERROR", "order " + id + " is not waiting for payment");
        }
        return order;
    }

    private ObjectNode address(String id) {
        for (ObjectNode a : me().addresses) {
            if (a.get("id").asText().equals(id)) {
                return a;
            }
        }
        throw new Error(404, "SHOP/ADDRESS_NOT_FOUND", "no address " + id);
    }

    /** One page of a list: items from offset (default 0), at most limit (default 20), the total count and is_end. */
    private static ObjectNode page(List<JsonNode> all, Map<String, String> query) {
        int offset;
        int limit;
        try {
            offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        } catch (NumberFormatException e) {
            throw bad("offset and limit must be numbers");
        }
        if (offset < 0 || limit < 0) {
            throw bad("offset and limit must not be negative");
        }
        ObjectNode page = JSON.createObjectNode();
        ArrayNode items = page.putArray("items");
        for (Iterator<JsonNode> it = all.stream().skip(offset).limit(limit).iterator(); it.hasNext(); ) {
            items.add(it.next());
        }
        return page.put("count", all.size()).put("is_end", offset + items.size() >= all.size());
    }

    private static Error bad(String message) {
        return new Error(400, "SHOP/BAD_REQUEST", message);
    }
}
