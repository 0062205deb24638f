package app.di6;

public final class AttributeIds {
    // Attribute resource ids
    public static final int[] ids = {2130903153, 2130904649};
}
