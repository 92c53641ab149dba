/*
 * Product categories, each tied to a string resource for its localized label, except Menu, which
 * uses 0 and the literal "Menu". Lookup by name compares the localized labels of the current
 * Context, so the same text can map differently under another locale. Helper predicates sort the
 * types into drink, food, menu and special; any type that is not a drink, Menu or Special counts
 * as food.
 */
package at.chaos.hungry_hungry_hippo.models;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;

public enum ProductType {
    /**
     * A resource id of 0 marks "no resource"; fromString and getTranslatedName test for it before
     * calling getString.
     */
    Menu(0),
    Lamb(R.string.lamb),
    Pork(R.string.pork),
    Salad(R.string.salad),
    Beer(R.string.beer),
    Special(R.string.special),
    Juice(R.string.juice),
    Sweets(R.string.sweets),
    Discount(R.string.discount),
    Alcoholic(R.string.alcoholic);

    private final int resourceId;

    private ProductType(int resourceId) {
        this.resourceId = resourceId;
    }

    public static ProductType fromOrdinal(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            throw new IllegalArgumentException("Invalid ordinal: " + ordinal);
        }
        return values()[ordinal];
    }

    /**
     * Constants are tried in declaration order with a case-insensitive match, so "menu" or "MENU"
     * both yield Menu. Text matching no label throws instead of returning null.
     */
    public static ProductType fromString(Context context, String typeName) {
        for (ProductType type : values()) {
            if(type == ProductType.Menu && typeName.equalsIgnoreCase("Menu")){
                return type;
            }
            if(type.resourceId != 0 && context.getString(type.resourceId).equalsIgnoreCase(typeName)){
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown product type: " + typeName);
    }

    public String getTranslatedName(Context context) {
        if(this == ProductType.Menu && resourceId == 0){
            return "Menu";
        }
        return context.getString(resourceId);
    }

    public boolean isDrink() {
        return this == ProductType.Alcoholic || this == ProductType.Beer || this == ProductType.Juice;
    }

    /**
     * A negative test, so Lamb, Pork, Salad, Sweets and Discount all count as food.
     */
    public boolean isFood() {
        return !this.isDrink() && !this.isMenu() && ! this.isSpecial();
    }

    public boolean isSpecial() {
        return this == ProductType.Special;
    }

    public boolean isMenu() {
        return this == ProductType.Menu;
    }

    /**
     * Special is neither food, drink nor menu, so it falls through and gets an empty group name.
     */
    public String getTranslatedGroupName(){
        if(this.isMenu()){
            return "Menu";
        }
        if(this.isFood()){
            return ApplicationContext.getContext().getString(R.string.food);
        }
        if(this.isDrink()){
            return ApplicationContext.getContext().getString(R.string.beverage);
        }
        return "";
    }
}
