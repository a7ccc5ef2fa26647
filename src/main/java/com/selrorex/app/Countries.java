/*
 * Maps country codes to drawable and string resources for on-screen display. Both tables are
 * static lookups keyed by exact, case-sensitive codes such as "DE". The two icon methods share one
 * private helper, which substitutes a placeholder pair for null, empty or unknown codes. The name
 * lookup has its own fallbacks. Nothing here changes the tables after they are filled, so the
 * public methods can be called in any order.
 */
package com.selrorex.app;

import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class Countries {

    /**
     * Each value is a two-element array. Index 0 is the ic_location_ drawable read by getIconFlag,
     * and index 1 is the ic_country_ drawable read by getIconCountry. Keys must match exactly, so
     * "de" or " DE" fall through to the placeholder icons.
     */
    private static Map<String, int[]> countriesRes = new HashMap<String, int[]>() {{
        put("BG", new int[] {R.drawable.ic_location_bulgaria, R.drawable.ic_country_bulgaria});
        put("CA", new int[] {R.drawable.ic_location_canada, R.drawable.ic_country_canada});
        put("FR", new int[] {R.drawable.ic_location_france, R.drawable.ic_country_france});
        put("DE", new int[] {R.drawable.ic_location_germany, R.drawable.ic_country_germany});
        put("HK", new int[] {R.drawable.ic_location_hong_kong, R.drawable.ic_counrty_hong_kong});
        put("IT", new int[] {R.drawable.ic_location_italy, R.drawable.ic_country_italy});
        put("LT", new int[] {R.drawable.ic_location_lithuania, R.drawable.ic_country_lithuania});
        put("LU", new int[] {R.drawable.ic_location_luxembourg, R.drawable.ic_country_luxemburg});
        put("LV", new int[] {R.drawable.ic_location_latvia, R.drawable.ic_country_latvia});
        put("NL", new int[] {R.drawable.ic_location_netherlands, R.drawable.ic_country_netherlands});
        put("RO", new int[] {R.drawable.ic_location_romania, R.drawable.ic_country_romania});
        put("RU", new int[] {R.drawable.ic_location_russia, R.drawable.ic_country_russia});
        put("SG", new int[] {R.drawable.ic_location_singapore, R.drawable.ic_country_singapore});
        put("ZA", new int[] {R.drawable.ic_location_south_africa, R.drawable.ic_country_south_africa});
        put("SE", new int[] {R.drawable.ic_location_sweden, R.drawable.ic_country_sweden});
        put("CH", new int[] {R.drawable.ic_location_switzerland, R.drawable.ic_country_switzerland});
        put("UA", new int[] {R.drawable.ic_location_ukraine, R.drawable.ic_country_ukraine});
        put("GB", new int[] {R.drawable.ic_location_united_kingdom, R.drawable.ic_country_united_kingdom});
        put("US", new int[] {R.drawable.ic_location_united_states_of_america, R.drawable.ic_country_united_states_of_america});
        put("AR", new int[] {R.drawable.ic_location_argentina, R.drawable.ic_country_argentina});
        put("AT", new int[] {R.drawable.ic_location_austria, R.drawable.ic_country_austria});
        put("BY", new int[] {R.drawable.ic_location_belarus, R.drawable.ic_country_belarus});
        put("BE", new int[] {R.drawable.ic_location_belgium, R.drawable.ic_country_belgium});
        put("BR", new int[] {R.drawable.ic_location_brazil, R.drawable.ic_country_brazil});
        put("CM", new int[] {R.drawable.ic_location_cameroon, R.drawable.ic_country_cameroon});
        put("CL", new int[] {R.drawable.ic_location_chile, R.drawable.ic_country_chile});
        put("HR", new int[] {R.drawable.ic_location_croatia, R.drawable.ic_country_croatia});
        put("CZ", new int[] {R.drawable.ic_location_czech_republic, R.drawable.ic_country_czech_republic});
        put("DK", new int[] {R.drawable.ic_location_denmark, R.drawable.ic_country_denmark});
        put("FI", new int[] {R.drawable.ic_location_finland, R.drawable.ic_country_finland});
        put("GR", new int[] {R.drawable.ic_location_greece, R.drawable.ic_country_greece});
        put("HU", new int[] {R.drawable.ic_location_hungary, R.drawable.ic_country_hungary});
        put("IS", new int[] {R.drawable.ic_location_iceland, R.drawable.ic_country_iceland});
        put("IE", new int[] {R.drawable.ic_location_ireland, R.drawable.ic_country_ireland});
        put("IL", new int[] {R.drawable.ic_location_israel, R.drawable.ic_country_israel});
        put("JP", new int[] {R.drawable.ic_location_japan, R.drawable.ic_country_japan});
        put("MX", new int[] {R.drawable.ic_location_mexico, R.drawable.ic_country_mexico});
        put("NO", new int[] {R.drawable.ic_location_norway, R.drawable.ic_country_norway});
        put("PY", new int[] {R.drawable.ic_location_paraguay, R.drawable.ic_country_paraguay});
        put("PL", new int[] {R.drawable.ic_location_poland, R.drawable.ic_country_poland});
        put("PT", new int[] {R.drawable.ic_location_portugal, R.drawable.ic_country_portugal});
        put("ES", new int[] {R.drawable.ic_location_spain, R.drawable.ic_country_spain});
        put("TH", new int[] {R.drawable.ic_location_thailand, R.drawable.ic_country_thailand});
        put("TR", new int[] {R.drawable.ic_location_turkey, R.drawable.ic_country_turkey});
        put("UY", new int[] {R.drawable.ic_location_uruguay, R.drawable.ic_country_uruguay});
        put("XW", new int[] {R.drawable.ic_location_wales, R.drawable.ic_country_wales});
    }};

    /**
     * Holds display-name strings for fewer codes than the icon table. A code with icons but no
     * entry here, such as "AR", still gets its images but shows its raw code as its name in
     * getName.
     */
    private static final Map<String, Integer> countries = new HashMap<String, Integer>() {{
        put("BG", R.string.bulgaria);
        put("CA", R.string.canada);
        put("CZ", R.string.czech_republic);
        put("FR", R.string.france);
        put("DE", R.string.germany);
        put("HK", R.string.hong_kong);
        put("IE", R.string.ireland);
        put("IT", R.string.italy);
        put("LT", R.string.lithuania);
        put("LU", R.string.luxembourg);
        put("LV", R.string.latvia);
        put("NL", R.string.netherlands);
        put("RO", R.string.romania);
        put("RU", R.string.russian_federation);
        put("SG", R.string.singapore);
        put("ZA", R.string.south_africa);
        put("SE", R.string.sweden);
        put("CH", R.string.switzerland);
        put("UA", R.string.ukraine);
        put("GB", R.string.united_kingdom);
        put("US", R.string.united_states);
    }};

    /**
     * Private so the class is used only through its static methods.
     */
    private Countries() {
    }

    /**
     * Returns the icon pair for a code. A null or empty code, or one missing from countriesRes,
     * yields a newly built pair of placeholder drawables. For a known code the array stored in the
     * map itself is returned, so callers must only read it, as the two public getters do.
     */
    private static int[] getCountry(@Nullable String country) {
        if (TextUtils.isEmpty(country) || !countriesRes.containsKey(country)) {
            return new int[] {R.drawable.ic_empty_flag, R.drawable.dummy_20dp};
        }

        return countriesRes.get(country);
    }

    @DrawableRes
    public static int getIconFlag(@Nullable String country) {
        // Index 0 of the pair is the location-style drawable, or the empty-flag placeholder when
        // the code is unknown.
        return getCountry(country)[0];
    }

    @DrawableRes
    public static int getIconCountry(@Nullable String country) {
        // Index 1 of the pair; for an unknown or empty code this is the dummy_20dp placeholder.
        return getCountry(country)[1];
    }

    @NonNull
    public static String getName(@NonNull Resources res, @Nullable String country) {
        String name;

        // A null or empty code stands for no chosen country and is shown as the optimal-location
        // label rather than a country name.
        if (TextUtils.isEmpty(country)) {
            name = res.getString(R.string.optimal_location);
        } else if (countries.containsKey(country)) {
            // containsKey has just passed, so get returns a resource id and the unboxing into
            // getString cannot hit null.
            name = res.getString(countries.get(country));
        } else {
            // Unknown codes are shown as they are, e.g. "AR" returns "AR", which keeps the
            // non-null promise without any lookup.
            name = country;
        }

        return name;
    }

}
