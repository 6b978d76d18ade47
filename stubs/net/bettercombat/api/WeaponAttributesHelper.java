// Stand-in for Better Combat's WeaponAttributesHelper: decodes a weapon attributes JSON file with Gson.
package net.bettercombat.api;

import java.io.Reader;

import com.google.gson.Gson;

public final class WeaponAttributesHelper {

    private static final Gson GSON = new Gson();

    private WeaponAttributesHelper() {
    }

    public static AttributesContainer decode(Reader reader) {
        return GSON.fromJson(reader, AttributesContainer.class);
    }
}
