/*
 * Models a settings list read from JSON: the outer object holds the array found under "result",
 * and Jackson turns each entry into a concrete Item subclass chosen by its "valueType" property.
 * The type info is marked visible, so the same property is also stored in valueType. The typed
 * accessors on Item check it before casting the subclass's getValue result. Image and text entries
 * carry a string value, medal entries an array of Medal, and flower entries a single Flower with
 * two counts and their icons.
 */
package com.nd.sdp.android.module.life.setting.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

public class SettingInfo {
    /**
     * Entries come from the "result" key; the field stays null until Jackson or setItems fills it.
     */
    @JsonProperty("result")
    private Item[] items;

    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    /**
     * Jackson reads valueType to pick the subclass below and, being visible, also writes it into
     * the valueType field; a valueType not listed has no subclass mapped here.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.PROPERTY,
            visible = true,
            property = "valueType"
    )
    @JsonSubTypes(value = {
            @JsonSubTypes.Type(name = Item.VALUE_IMAGE, value = ItemImage.class),
            @JsonSubTypes.Type(name = Item.VALUE_TEXT, value = ItemText.class),
            @JsonSubTypes.Type(name = Item.VALUE_MEDALS, value = ItemMedals.class),
            @JsonSubTypes.Type(name = Item.VALUE_FLOWERS, value = ItemFlowers.class)
    })
    public static abstract class Item {
        // These strings are both the Jackson type ids above and the values compared by the typed
        // getters and by SettingAdapter.getItemViewType.
        public static final String VALUE_IMAGE = "image";
        public static final String VALUE_TEXT = "text";
        public static final String VALUE_MEDALS = "multi-medals";
        public static final String VALUE_FLOWERS = "multi-flowers";

        @JsonProperty("valueType")
        private String valueType;
        @JsonProperty("code")
        private String code;
        @JsonProperty("name")
        private String name;
        @JsonProperty("link")
        private String link;

        // Each subclass narrows this return type; code outside goes through getValueText,
        // getValueMedals or getValueFlower, which cast it according to valueType.
        protected abstract Object getValue();

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        // Returns the string only for image and text entries, null for any other type. The cast
        // holds because Jackson built ItemImage or ItemText from this same valueType, and both
        // hold a String value.
        public String getValueText() {
            if (VALUE_IMAGE.equals(valueType) || VALUE_TEXT.equals(valueType)) {
                return (String) getValue();
            }

            return null;
        }

        // Null unless valueType is "multi-medals", which Jackson maps to ItemMedals, whose value
        // is a Medal array.
        public Medal[] getValueMedals() {
            if (VALUE_MEDALS.equals(valueType)) {
                return (Medal[]) getValue();
            }

            return null;
        }

        // Null unless valueType is "multi-flowers", the id that maps to ItemFlowers and its single
        // Flower value.
        public Flower getValueFlower() {
            if (VALUE_FLOWERS.equals(valueType)) {
                return (Flower) getValue();
            }

            return null;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Value of a multi-flowers entry: two counts, each with its own icon; counts missing from the
     * JSON stay 0.
     */
    public static class Flower {
        @JsonProperty("rflowers")
        private int rflowers;
        @JsonProperty("flowers")
        private int flowers;
        @JsonProperty("rflowersIcon")
        private FlowerIcon rflowersIcon;
        @JsonProperty("flowersIcon")
        private FlowerIcon flowersIcon;

        public int getRflowers() {
            return rflowers;
        }

        public void setRflowers(int rflowers) {
            this.rflowers = rflowers;
        }

        public int getFlowers() {
            return flowers;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public FlowerIcon getRflowersIcon() {
            return rflowersIcon;
        }

        public void setRflowersIcon(FlowerIcon rflowersIcon) {
            this.rflowersIcon = rflowersIcon;
        }

        public FlowerIcon getFlowersIcon() {
            return flowersIcon;
        }

        public void setFlowersIcon(FlowerIcon flowersIcon) {
            this.flowersIcon = flowersIcon;
        }
    }

    public static class FlowerIcon {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("desc")
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * One element of a multi-medals value: a picture string and a count that stays 0 if absent.
     */
    public static class Medal {
        @JsonProperty("pic")
        private String pic;
        @JsonProperty("number")
        private int number;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * Reached only through the "multi-flowers" type id; being private, callers see it only as an
     * Item.
     */
    private static class ItemFlowers extends Item {
        @JsonProperty("value")
        private Flower value;

        @Override
        public Flower getValue() {
            return value;
        }

        public void setValue(Flower value) {
            this.value = value;
        }
    }

    private static class ItemMedals extends Item {
        @JsonProperty("value")
        private Medal[] value;

        @Override
        public Medal[] getValue() {
            return value;
        }

        public void setValue(Medal[] value) {
            this.value = value;
        }
    }

    private static class ItemImage extends Item {
        @JsonProperty("value")
        private String value;

        @Override
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Reuses ItemImage's string value unchanged; only the type id differs, and that id makes
     * SettingAdapter choose the text layout.
     */
    private static class ItemText extends ItemImage {

    }
}
